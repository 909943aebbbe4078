package shipping3

import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import mapping.ShippingStatus
import shipping.ShippingDetails

/**
 * The transport quotation calls as the shipping use cases make them (ShippingServiceAdapter passes
 * them on to the data service).
 */
interface ShippingApi {
    /** The carriers a quotation may be sent to. */
    fun loadCarriers(adId: Int, completion: (Result<CarriersListApiDTO>) -> Unit)

    /** Sends the filled quotation form; completion gets the new quotation's id. */
    fun submitForm(adId: Int, fields: FormRequestApiDTO, completion: (Result<Int>) -> Unit)

    /** The carriers an ad can be shipped with. */
    fun loadStatus(id: Int, completion: (Result<ShippingStatus>) -> Unit)

    /** Sends the chosen carriers of a quotation. */
    fun submitQuotation(
        adId: Int,
        carriersList: List<Int>,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit,
    )

    /** The quotation form of an ad. */
    fun loadShippingDetails(adId: Int, completion: (Result<ShippingDetails>) -> Unit)

    /** Finishes a quotation for the given account and user. */
    fun submitQuotationWithOptions(
        adId: Int,
        carrierId: Int,
        optionId: Int,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit,
    )
}
