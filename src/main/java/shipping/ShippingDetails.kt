package shipping

import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

/**
 * The transport quotation form (QuotationFormApiDTO): its fields and the page's tracking data.
 */
interface ShippingDetails {
    val fields: List<ShippingFormField>?
    val xiti: XitiApiDTO?
}
