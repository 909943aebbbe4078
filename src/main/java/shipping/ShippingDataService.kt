/*
 * Declares the transport quotation calls as the data layer serves them, each reporting through a
 * completion that receives a Result.
 */
package shipping

import eu.fenrifen.mbd.backend.services.shipping.api.CarriersListApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.QuotationFormApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.ShippingCarriersApiDTO
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationResponseApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO

/** The transport quotation steps: carriers, form, carrier choice and the final submission. */
interface ShippingDataService {
    fun fetchCarriersList(quotationId: Int, completion: (Result<CarriersListApiDTO>) -> Unit)

    fun submitQuotationForm(quotationId: Int, fields: FormRequestApiDTO, completion: (Result<Int>) -> Unit)

    /**
     * Keyed by the classified id, where every other call here takes a quotation id.
     */
    fun fetchShippingCarriers(classifiedId: Int, completion: (Result<ShippingCarriersApiDTO>) -> Unit)

    fun submitQuotationSelection(
        quotationId: Int,
        carriersList: List<Int>,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    )

    fun fetchQuotationForm(quotationId: Int, completion: (Result<QuotationFormApiDTO>) -> Unit)

    /**
     * Besides the quotation, finishing needs the account and the user it is finished for.
     */
    fun finishQuotation(
        quotationId: Int,
        accountId: Int,
        userId: Int,
        completion: (Result<SubmitQuotationResponseApiDTO>) -> Unit
    )
}
