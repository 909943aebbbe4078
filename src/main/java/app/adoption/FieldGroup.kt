/*
 * Holds a form's primary and secondary field lists and returns each one unchanged through its
 * getters.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.ModelXiti

class FieldGroup(
    private val primaryFields: List<FormField>,
    private val secondaryFields: List<FormField>,
    xitiTrackingModel: ModelXiti?
) {

    fun getPrimaryFields(): List<FormField> = primaryFields

    fun getSecondaryFields(): List<FormField> = secondaryFields
}
