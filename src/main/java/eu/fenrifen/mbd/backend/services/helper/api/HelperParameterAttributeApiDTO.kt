/*
 * Builds an AttributeModel from the first two non-null values, checked in the order picture,
 * content, picture2, content2, with size as the left style. For example, if picture and content2
 * are set, the left side is a picture and the right side is text. Fewer than two values give null.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import attribute.AttributeModel
import attribute.AttributeValue
import cell.CellStyle

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelperParameterAttributeApiDTO(
    val picture: String?,
    val content: String?,
    val picture2: String?,
    val content2: String?,
    val size: CellStyle?,
) {
    fun toModel(): AttributeModel? {
        val entries = listOfNotNull(
            picture?.let { first -> AttributeValue.PictureContent(first) },
            content?.let { first -> AttributeValue.TextContent(first) },
            picture2?.let { second -> AttributeValue.PictureContent(second) },
            content2?.let { second -> AttributeValue.TextContent(second) },
        ).take(2)
        if (entries.size != 2) return null
        return AttributeModel(leftValue = entries[0], leftStyle = size, rightValue = entries[1])
    }
}
