package shipping

import app.adoption.FormField

/**
 * One field of the transport quotation form, keyed by code, as the form screen shows it.
 */
interface ShippingFormField {
    val code: String

    fun toFormField(): FormField
}
