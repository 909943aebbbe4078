/*
 * Holds a carrier list response and, as a ShippingStatus, turns it into a CarrierList; every field
 * may be absent.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import app.adoption.CarrierList

import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import mapping.ShippingStatus

@JsonClass(generateAdapter = true)
class ShippingCarriersApiDTO(
    @Json(name = "classified_id")
    val classifiedId: Int?,
    val carriers: List<ShippingCarrierApiDTO>?,
    val xiti: XitiApiDTO?,
) : ShippingStatus {
    /**
     * A null carriers list becomes an empty list, and xiti stays null when absent.
     */
    override fun toModel(): CarrierList = CarrierList(
        integer = classifiedId,
        carriers = carriers?.map { it.toModel() }.orEmpty(),
        xiti = xiti?.toModelXiti(),
    )
}
