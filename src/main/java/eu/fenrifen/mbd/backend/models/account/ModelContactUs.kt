/*
 * Holds a name, email, phone and three identifiers, all nullable, for Moshi's generated adapter,
 * with @Json giving their snake_case wire keys.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.Json

@com.squareup.moshi.JsonClass(generateAdapter = true)
class ModelContactUs(
    val name: String?,
    val email: String?,
    val phone: String?,
    @Json(name="activity_domain_id") val activityDomainId: Int?,
    @Json(name="country_code") val countryCode: String?,
    @Json(name="site_view_id") val siteViewId: Int?,
)
