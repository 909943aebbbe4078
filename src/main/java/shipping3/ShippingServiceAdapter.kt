/*
 * Implements ShippingApi by forwarding each call to ShippingDataService with the same arguments
 * and the caller's completion. Nothing is transformed, cached or checked here, so results and
 * failures arrive exactly as the service delivers them. Several names differ between the two
 * sides: loadStatus goes to fetchShippingCarriers, loadShippingDetails goes to fetchQuotationForm
 * and submitQuotationWithOptions goes to finishQuotation.
 */
package shipping3

import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import shipping.ShippingDataService
import shipping.ShippingDetails
import mapping.ShippingStatus

class ShippingServiceAdapter(private val shippingDataService: ShippingDataService) : ShippingApi {

    override fun loadCarriers(
        adId: Int,
        completion: (Result<CarriersListApiDTO>) -> Unit,
    ) = shippingDataService.fetchCarriersList(adId, completion)

    override fun submitForm(
        adId: Int,
        fields: FormRequestApiDTO,
        completion: (Result<Int>) -> Unit,
    ) = shippingDataService.submitQuotationForm(adId, fields, completion)

    /**
     * The status comes from fetchShippingCarriers, and the id is passed as given.
     */
    override fun loadStatus(id: Int, completion: (Result<ShippingStatus>) -> Unit) =
        shippingDataService.fetchShippingCarriers(id, completion)

    override fun submitQuotation(
        adId: Int,
        carriersList: List<Int>,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit,
    ) = shippingDataService.submitQuotationSelection(adId, carriersList, completion)

    /**
     * The details come from the service's quotation-form fetch.
     */
    override fun loadShippingDetails(
        adId: Int,
        completion: (Result<ShippingDetails>) -> Unit,
    ) = shippingDataService.fetchQuotationForm(adId, completion)

    /**
     * Carrier and option ids are passed straight through to finishQuotation in this order.
     */
    override fun submitQuotationWithOptions(
        adId: Int,
        carrierId: Int,
        optionId: Int,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit,
    ) = shippingDataService.finishQuotation(adId, carrierId, optionId, completion)
}
