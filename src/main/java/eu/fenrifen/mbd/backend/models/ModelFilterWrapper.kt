/*
 * Holds the optional list of filters from a JSON "filters" key.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelFilterWrapper(
  val filters: List<ModelFilter>?,
)
