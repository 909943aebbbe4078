/*
 * Data holder for Moshi with required classifiedIds, optional string-to-string filters and an
 * optional Boolean all.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelEditOptionsListQuery(
    @Json(name = "classifiedIds") val classifiedIds: List<Int>,
    @Json(name = "filters") val filters: Map<String, String>?,
    @Json(name = "all") val all: Boolean?
)
