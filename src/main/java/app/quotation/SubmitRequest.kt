package app.quotation

import app.adoption.FormField
import form.FieldModel
import form.FieldValue

sealed class SubmitRequest {

    /**
     * values is the same map the view model keeps editing, so later edits show through this
     * request.
     */
    class SubmitRequestData(val parameters: List<FormField>, val values: LinkedHashMap<FieldModel, FieldValue>) : SubmitRequest()
}
