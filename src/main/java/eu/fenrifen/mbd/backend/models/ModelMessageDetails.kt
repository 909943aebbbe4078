/*
 * Holds the details of one message as read from JSON. @Json maps snake_case keys to property
 * names, and the properties without it (domain, profession, files, email) use their own names as
 * keys. Non-nullable properties are required when reading, while the nullable ones may be absent
 * or null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessageDetails (

  @Json(name = "id")
  val messageId: Int,
  @Json(name = "comment")
  val message: String,
  @Json(name = "sender_company")
  val senderCompany: String?,
  @Json(name = "sender_name")
  val senderName: String,
  @Json(name = "sender_address")
  val senderAddress: String?,
  @Json(name = "sender_phone")
  val senderPhone: String?,
  @Json(name = "sender_phone2")
  val senderPhone2: String?,
  val domain: String,
  @Json(name = "to_translate")
  val toTranslate: Boolean,
  @Json(name = "from_language")
  val fromLanguage: String?,
  @Json(name = "to_language")
  val toLanguage: String?,
  @Json(name = "translation_type")
  val translationType: String?,
  val profession: String?,
  val files: List<ModelFile>?,
  @Json(name = "classified_title")
  val classifiedTitle: String?,
  @Json(name = "creation_date")
  val creationDate: String?,
  val email: String?,
)
