/*
 * Carries a quotation form's optional field list and optional xiti block, and exposes both through
 * ShippingDetails.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO
import com.squareup.moshi.JsonClass
import shipping.ShippingDetails

@JsonClass(generateAdapter = true)
class QuotationFormApiDTO(
    override val fields: List<QuotationFormFieldsApiDTO>?,
    override val xiti: XitiApiDTO?
) : ShippingDetails
