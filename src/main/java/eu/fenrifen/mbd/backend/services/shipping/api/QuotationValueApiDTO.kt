/*
 * One selectable value of a form field: value and title are required, while id and country_code
 * are optional.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class QuotationValueApiDTO(
    val id: Int?,
    val value: String,
    val title: String,
    @Json(name = "country_code") val countryCode: String?
)
