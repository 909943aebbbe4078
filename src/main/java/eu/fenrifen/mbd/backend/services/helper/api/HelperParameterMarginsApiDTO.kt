/*
 * Holds optional margin sides from JSON and converts them to Margins, turning each missing side
 * into 0. For example, giving only top as 4 yields Margins(4, 0, 0, 0).
 */
package eu.fenrifen.mbd.backend.services.helper.api

import layout.Margins

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelperParameterMarginsApiDTO(
    val top: Int?,
    val bottom: Int?,
    val left: Int?,
    val right: Int?,
) {
    fun toModel(): Margins =
        Margins(
            top = top ?: 0,
            bottom = bottom ?: 0,
            left = left ?: 0,
            right = right ?: 0,
        )
}
