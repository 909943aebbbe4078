/*
 * Submits a list of carrier ids for an ad as a quotation and converts the response to a
 * MessageResult for the completion.
 */
package app.domain

import app.adoption.MessageResult
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import shipping3.ShippingApi

class ShippingCarriersUseCase2(private val shippingRepository: ShippingApi) {
    fun submitCarriers(adId: Int, carriersList: List<Int>, completion: (Result<MessageResult>) -> Unit)
    {
        shippingRepository.submitQuotation(adId, carriersList) {
            if (it.isSuccess) completion(Result.success((it.getOrNull()!! as SubmitQuotationResponseApiDTO).toModel()))
            // Only failures carry an exception, so completion is called once.
            it.exceptionOrNull()?.let {  completion(Result.failure(it)) }
        }
    }
}
