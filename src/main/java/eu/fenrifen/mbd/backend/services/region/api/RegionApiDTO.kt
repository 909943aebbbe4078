package eu.fenrifen.mbd.backend.services.region.api

import com.squareup.moshi.JsonClass

/** One region of a country, as GET countries/{code}/regions.json lists them. */
@JsonClass(generateAdapter = true)
class RegionApiDTO(
    val id: String,
    val name: String
)
