/*
 * Carries the asterisk's color and display flag from JSON and turns them into an AsteriskFormat,
 * with display defaulting to false and color to a fixed string.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import cell.AsteriskFormat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelperParameterPropertyAsteriskApiDTO(
    val color: String?,
    val display: Boolean?,

    ) {
    fun toAsteriskFormat(): AsteriskFormat {
        return AsteriskFormat(display ?: false, color ?: "0x45586A")
    }
}
