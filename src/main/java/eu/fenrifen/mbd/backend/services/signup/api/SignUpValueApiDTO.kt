/*
 * Holds one selectable option of a sign-up field, where is_pro and country_code are optional in
 * the JSON.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SignUpValueApiDTO(
    val id: Int,
    val value: String,
    val title: String,

    @Json(name = "is_pro")
    val isPro: Boolean?,

    @Json(name = "country_code")
    val countryCode: String?
)
