/*
 * Immutable holder for two optional HelperParameterApiDTO values, renew and renewPrice, that Moshi
 * reads and writes as JSON.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetInsertionPriceListSubSentencesResponseDto(
    val renew: HelperParameterApiDTO?,
    val renewPrice: HelperParameterApiDTO?,
)
