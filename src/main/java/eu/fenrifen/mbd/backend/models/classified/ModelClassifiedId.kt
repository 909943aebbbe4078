/*
 * Pairs a required ModelIntOrString id with an optional ModelXiti, read and written through Moshi.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ModelIntOrString
import eu.fenrifen.mbd.backend.models.ModelXiti

@JsonClass(generateAdapter = true)
class ModelClassifiedId (
  val id: ModelIntOrString,
  val xiti: ModelXiti?,
)
