/*
 * Submits a size and a quotation for an ad through the shipping API's options variant and maps the
 * response to a MessageResult.
 */
package app.domain

import app.adoption.MessageResult
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import shipping3.ShippingApi

class ShippingQuotationUseCase(private val shippingRepository: ShippingApi) {
    fun submitQuotation(adId: Int, size: Int, quotation: Int, completion: (Result<MessageResult>) -> Unit)
    {
        shippingRepository.submitQuotationWithOptions(adId, size, quotation) {
            if (it.isSuccess) completion(Result.success((it.getOrNull()!! as SubmitQuotationResponseApiDTO).toModel()))
            // Only a failed result has an exception, so completion fires once.
            it.exceptionOrNull()?.let {  completion(Result.failure(it)) }
        }
    }
}
