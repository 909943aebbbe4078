/*
 * Carries one carrier record as read from JSON and copies it into the app's Carrier model. Only
 * transport_id is required; every other field may be absent or null. The @Json names map the
 * snake_case keys onto the Kotlin properties.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import app.adoption.Carrier

import eu.fenrifen.mbd.backend.models.ImageDescriptor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ShippingCarrierApiDTO(
    @Json(name = "transport_id")
    val transportId: Int,
    val logo: ImageDescriptor?,
    val description: String?,
    val street: String?,
    val street2: String?,
    @Json(name = "zip_code")
    val zipCode: String?,
    val town: String?,
    val country: String?,
    @Json(name = "transported_material")
    val transportedMaterial: String?,
    @Json(name = "geographical_area")
    val geographicalArea: String?,
    @Json(name = "short_information")
    val shortInformation: String?,
    @Json(name = "long_information")
    val longInformation: String?,
    @Json(name = "web_site")
    val webSite: String?,
) {
    /**
     * Copies every property one to one with no defaults filled in, so nulls from the response
     * reach Carrier unchanged.
     */
    fun toModel(): Carrier = Carrier(
        transportId = transportId,
        logo = logo,
        description = description,
        street = street,
        street2 = street2,
        zipCode = zipCode,
        town = town,
        country = country,
        transportedMaterial = transportedMaterial,
        geographicalArea = geographicalArea,
        shortInformation = shortInformation,
        longInformation = longInformation,
        webSite = webSite,
    )
}
