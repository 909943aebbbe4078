/*
 * Holds one carrier entry: a nullable id read from the "transport_id" JSON key and a nullable
 * description.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CarrierApiDTO(
    @Json(name = "transport_id") val transportId: Int?,
    val description: String?
)
