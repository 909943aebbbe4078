/*
 * Holds the JSON object whose "interstitiel" key carries a non-null ModelInterstitial.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelHome(
  @Json(name = "interstitiel")
  val interstitial: ModelInterstitial,
)
