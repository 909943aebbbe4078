/*
 * Holds a message's sender details and content. name, countryCode, email and content are required,
 * and @Json sets snake_case keys such as mail_copy.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedMessage(
  val name: String,
  val company: String?,
  @Json(name = "country_code") val countryCode: String,
  val email: String,
  @Json(name = "phone_1") val phone1: String?,
  @Json(name = "phone_2") val phone2: String?,
  @Json(name = "activity_domain_id") val activityDomainId: Int?,
  val content: String,
  @Json(name = "mail_copy") val shouldCarbonCopy: Boolean?
)
