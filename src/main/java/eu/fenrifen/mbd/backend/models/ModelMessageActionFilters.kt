package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Filter criteria for message actions: status, classified title and email, each a required string.
 */
@JsonClass(generateAdapter = true)
class ModelMessageActionFilters(
        @Json(name = "status")
        val status: String,
        @Json(name = "classifiedTitle")
        val classifiedTitle: String,
        @Json(name = "email")
        val email: String
)
