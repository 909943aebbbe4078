/*
 * Adapts the callback-based JSON client into one call per shipping operation: each method asks the
 * route provider for a request, enqueues it with the class to decode the response into, and
 * reports the outcome to its completion as a Result. Success needs a decoded response and a null
 * error; otherwise the error is passed on, or a fallback is used when there is none.
 */
package shipping2

import app.error.ErrorDefaults
import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SubmitQuotationFormResponseApiDTO
import network.JsonClient
import network.enqueue
import shipping.ShippingDataService
import shipping.ShippingRouteProvider

class ShippingRepositoryImpl(
    private val routeProvider: ShippingRouteProvider,
    private val dataLoader: JsonClient
) : ShippingDataService {

    override fun fetchCarriersList(
        quotationId: Int,
        completion: (Result<CarriersListApiDTO>) -> Unit
    ) {
        val request = routeProvider.fetchQuotationChoice(quotationId)
        this.dataLoader.enqueue(
            request,
            CarriersListApiDTO::class.java,
        ) { response, error ->
            if (response != null && error == null) {
                completion(Result.success(response))
            } else {
                // A response that arrives with an error still fails; if response and error are
                // both null, the failure is ErrorDefaults.defaultError.
                completion(Result.failure(error ?: ErrorDefaults.defaultError))
            }
        }
    }

    override fun submitQuotationForm(
        quotationId: Int,
        fields: FormRequestApiDTO,
        completion: (Result<Int>) -> Unit
    ) {
        val request = routeProvider.submitQuotationForm(quotationId, fields)
        this.dataLoader.enqueue(
            request,
            SubmitQuotationFormResponseApiDTO::class.java,
        ) { response, error ->
            if (response?.id != null && error == null) {
                // Only the id reaches the caller; a decoded response whose id is null takes the
                // failure branch even when error is null.
                completion(Result.success(response.id))
            } else {
                // The error becomes the cause of a new Throwable instead of being passed as is, so
                // a null error yields a Throwable with no cause or message.
                completion(Result.failure(Throwable(error)))
            }
        }
    }

    override fun fetchShippingCarriers(
        classifiedId: Int,
        completion: (Result<ShippingCarriersApiDTO>) -> Unit
    ) {
        // Keyed by a classified id, not a quotation id.
        val request = routeProvider.fetchCarriers(classifiedId)
        this.dataLoader.enqueue(
            request,
            ShippingCarriersApiDTO::class.java,
        ) { response, error ->
            if (response != null && error == null) {
                completion(Result.success(response))
            } else {
                completion(Result.failure(error ?: ErrorDefaults.defaultError))
            }
        }
    }

    override fun submitQuotationSelection(
        quotationId: Int,
        carriersList: List<Int>,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    ) {
        val request = routeProvider.submitQuotationSelection(quotationId, carriersList)
        this.dataLoader.enqueue(
            request,
            SubmitQuotationResponseApiDTO::class.java,
        ) { response, error ->

            if (response != null && error == null) {
                completion(Result.success(response))
            } else {
                // The fallback here is a new UnknownError on each call rather than
                // ErrorDefaults.defaultError.
                completion(Result.failure(error ?: UnknownError()))
            }
        }
    }

    override fun fetchQuotationForm(
        quotationId: Int,
        completion: (Result<QuotationFormApiDTO>) -> Unit
    ) {
        val request = routeProvider.fetchQuotationForm(quotationId)
        this.dataLoader.enqueue(
            request,
            QuotationFormApiDTO::class.java,
        ) { response, error ->

            if (response != null && error == null) {
                completion(Result.success(response))
            } else {
                // Same checks and fallback as fetchCarriersList.
                completion(Result.failure(error ?: ErrorDefaults.defaultError))
            }
        }
    }

    override fun finishQuotation(
        quotationId: Int,
        accountId: Int,
        userId: Int,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    ) {
        // The account and user ids go only to the route provider; the response decodes to the same
        // class as submitQuotationSelection.
        val request = routeProvider.finishQuotation(quotationId, accountId, userId)
        this.dataLoader.enqueue(
            request,
            SubmitQuotationResponseApiDTO::class.java,
        ) { response, error ->

            if (response != null && error == null) {
                completion(Result.success(response))
            } else {
                // Same UnknownError fallback as submitQuotationSelection.
                completion(Result.failure(error ?: UnknownError()))
            }
        }
    }

}
