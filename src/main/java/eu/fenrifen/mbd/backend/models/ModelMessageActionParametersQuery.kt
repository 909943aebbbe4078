package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parameters of a message action: target response ids and an all flag, which are required, plus
 * optional filters and sort.
 */
@JsonClass(generateAdapter = true)
class ModelMessageActionParametersQuery(
        @Json(name = "classifiedResponseIds")
        val classifiedResponseIds: List<Int>,
        @Json(name = "all")
        val all: Boolean,
        @Json(name = "filters")
        val filters: ModelMessageActionFilters?,
        @Json(name = "sort")
        val sort: String?
)
