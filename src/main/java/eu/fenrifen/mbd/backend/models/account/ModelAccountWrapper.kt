/*
 * Holds an account response with a required id and optional account and catalog types.
 */
package eu.fenrifen.mbd.backend.models.account

import eu.fenrifen.mbd.backend.models.CatalogType
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelAccountWrapper (
  val id: Int,
  val account: ModelAccount?,
  val types: List<CatalogType>?,
)
