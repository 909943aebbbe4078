/*
 * Describes classified type details for Moshi, binding four hyphenated JSON keys to nullable
 * ModelClassifiedTypeDetail properties, so any of those keys may be missing or null.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelClassifiedType (
    @Json(name = "classified-direct") val classifiedDirect: ModelClassifiedTypeDetail?,
    @Json(name = "classified-research") val classifiedResearch: ModelClassifiedTypeDetail?,
    @Json(name = "classified-auction") val classifiedAuction: ModelClassifiedTypeDetail?,
    @Json(name = "classified-location") val classifiedLocation: ModelClassifiedTypeDetail?,
)
