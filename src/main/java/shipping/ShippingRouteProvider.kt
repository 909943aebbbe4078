/*
 * Builds one OkHttp request per transport quotation step from the ids and form fields it is given;
 * each method returns the Request for its caller to send.
 */
package shipping

import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import okhttp3.Request

/** Builds the transport quotation requests. */
interface ShippingRouteProvider {
    fun fetchCarriers(classifiedId: Int): Request

    fun fetchQuotationChoice(quotationId: Int): Request

    fun fetchQuotationForm(quotationId: Int): Request

    fun submitQuotationForm(quotationId: Int, fields: FormRequestApiDTO): Request

    fun submitQuotationSelection(quotationId: Int, carriersList: List<Int>): Request

    fun finishQuotation(quotationId: Int, accountId: Int, userId: Int): Request
}
