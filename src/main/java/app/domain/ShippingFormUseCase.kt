/*
 * Turns form field values into a string-keyed request map and submits it as an ad's shipping form,
 * passing an Int result to the completion. submit accepts any field models, keeps only the
 * FormField keys and delegates to submitShippingForm.
 */
package app.domain

import app.adoption.FormField
import form.FieldValue
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import shipping3.ShippingApi

class ShippingFormUseCase(private val shippingRepository: ShippingApi) {
    fun submitShippingForm(adId: Int, values: LinkedHashMap<FormField, FieldValue>, completion: (Result<Int>) -> Unit)
    {
        // LinkedHashMap keeps the request entries in the fields' insertion order.
        val api = LinkedHashMap<String, Any>()
        values.forEach {
            // Entries whose field has no key, or whose value has no API form, are left out rather
            // than sent as null.
            val key = it.key.getKey() ?: return@forEach
            val value = it.value.apiValue() ?: return@forEach
            api[key] = value
        }

        shippingRepository.submitForm(adId, FormRequestApiDTO(api)) {
            if (it.isSuccess) completion(Result.success((it.getOrNull()!! as Int)))
            // This branch runs only on failure, since successes have no exception.
            it.exceptionOrNull()?.let {  completion(Result.failure(it)) }
        }
    }

    /** Sends the values of the form's fields (other kinds of field carry nothing to send here). */
    fun submit(adId: Int, values: LinkedHashMap<form.FieldModel, FieldValue>, completion: (Result<Int>) -> Unit) =
        submitShippingForm(adId, LinkedHashMap(values.filterKeys { it is FormField }.mapKeys { it.key as FormField }), completion)
}
