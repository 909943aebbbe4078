/*
 * Wraps the optional "carriers" array of a response as a list of CarrierApiDTO.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CarriersListApiDTO(
    val carriers: List<CarrierApiDTO>?
)
