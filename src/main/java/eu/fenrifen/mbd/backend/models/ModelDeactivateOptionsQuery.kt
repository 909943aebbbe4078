/*
 * Data holder for Moshi with one required list of integer-to-integer maps, named
 * "classified_options" in JSON.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelDeactivateOptionsQuery(
    @Json(name = "classified_options") val classifiedOptions: List<Map<@JvmSuppressWildcards Int, @JvmSuppressWildcards Int>>
)
