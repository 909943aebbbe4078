/*
 * Holds the request body for activating options: classified ids, an Int-to-Int option map, plus
 * optional filters and an optional all flag.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelActivateOptionsQuery(
    @Json(name = "classifiedIds")
    val classifiedIds: List<Int>,
    @Json(name = "options")
    val options: Map<Int, Int>,
    @Json(name = "filters")
    val filters: Map<String, String>?,
    @Json(name = "all")
    val all: Boolean?
)
