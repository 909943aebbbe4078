/*
 * Holds a service message's fields; serviceId is kept out of JSON and defaults to -1, while the
 * others have no default.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelServiceMessage(
    @Transient val serviceId: Int = -1,
    val title: String,
    val content: String,
    val name: String,
    val email: String,
    val phone: String,
    @Json(name = "activity_domain_id") val activityDomainId: Int,
    @Json(name = "country_code") val countryCode: String
)
