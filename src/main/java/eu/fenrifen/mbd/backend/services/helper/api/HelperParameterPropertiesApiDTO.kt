/*
 * Holds the cell styling fields of a helper parameter as read from JSON, and turns them into a
 * CellFormat that fills each missing or unmatched field with a default.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import android.graphics.Color

import cell.CellFormat
import cell.CellStyle
import cell.FontWeight
import cell.TextAlignment

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelperParameterPropertiesApiDTO(
    val size: CellStyle?,
    val weight: String?,
    val align: String?,
    val content: String?,
    val asterisk: HelperParameterPropertyAsteriskApiDTO?,
    val color: String?,
) {
    /**
     * Builds the CellFormat field by field. Weight and align are matched against each enum entry's
     * value, so a null or unknown string falls back to the enum default. A non-null color that
     * Color.parseColor cannot read throws IllegalArgumentException.
     */
    fun toDomainModel(): CellFormat {
        return CellFormat(
            style = size ?: CellStyle.defaultValue(),
            fontWeight = FontWeight.values().find { it.value == weight } ?: FontWeight.defaultValue(),
            alignment = align.run { TextAlignment.values().find { it.value == align } } ?: TextAlignment.defaultValue(),
            content = content,
            asterisk = asterisk?.toAsteriskFormat(),
            // Falls back to opaque 0x45586A when no color is given.
            color = color?.run { Color.parseColor(color) } ?: 0xFF45586A.toInt()
        )
    }
}
