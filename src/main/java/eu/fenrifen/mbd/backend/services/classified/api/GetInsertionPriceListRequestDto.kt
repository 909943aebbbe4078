/*
 * Describes the JSON request body that asks for an insertion price list, with three required
 * fields under snake_case keys.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class GetInsertionPriceListRequestDto(
    @Json(name = "rubric_id") val rubricId: Int,
    @Json(name = "classified_type") val classifiedType: String,
    @Json(name = "activity_domain_id") val activityDomainId: Int,
)
