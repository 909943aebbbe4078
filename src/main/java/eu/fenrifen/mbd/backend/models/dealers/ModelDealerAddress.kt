package eu.fenrifen.mbd.backend.models.dealers

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A dealer's address: one line, postal code, town and region, and where it lies. Keys as
 * ModelAddress names the same parts ("street", "zip_code", "town", "state").
 */
@JsonClass(generateAdapter = true)
class ModelDealerAddress(
    val id: Int?,
    @Json(name = "street") val addressLine: String?,
    @Json(name = "zip_code") val postalCode: String?,
    val town: String?,
    @Json(name = "state") val region: String?,
    val latitude: Double?,
    val longitude: Double?
)
