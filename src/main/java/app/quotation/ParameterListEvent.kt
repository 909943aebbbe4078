/*
 * Outcome of loading quotation parameters: either the loaded fields together with their values
 * map, or a failure carrying no data.
 */
package app.quotation

import app.adoption.FormField
import form.FieldModel
import form.FieldValue

sealed class ParameterListEvent {

    class ParameterListLoaded(val parameters: List<FormField>, val values: LinkedHashMap<FieldModel, FieldValue>) : ParameterListEvent()

    object LoadFailed : ParameterListEvent()
}
