package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON representation of an alert
 *
 * @see    ModelAlert
 */
@JsonClass(generateAdapter = true)
class ModelAlertJSON(

  val id: Int?,
  val filters: List<ModelFilter>?,
  val title: String?,
  val description: String?,
  val frequency: AlertFrequency?,
  @Json(name = "push_alert") val pushAlert: Boolean?

)
