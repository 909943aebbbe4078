/*
 * Modal size read from JSON, where "simple" decodes to Small and "big" to Big.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Type de la modale
 */
@JsonClass(generateAdapter = false)
enum class FenvaVelType(
    private val type: String
) {
    @Json(name = "simple")
    Small("simple"),

    @Json(name = "big")
    Big("big")
}
