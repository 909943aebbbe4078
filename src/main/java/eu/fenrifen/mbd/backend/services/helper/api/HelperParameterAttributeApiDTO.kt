package eu.fenrifen.mbd.backend.services.helper.api

import h9.AttributeModel
import h9.AttributeValue
import h9.ParameterItemPropertySize

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelperParameterAttributeApiDTO(
    val picture: String?,
    val content: String?,
    val picture2: String?,
    val content2: String?,
    val size: ParameterItemPropertySize?,
) {
    /**
     * Takes the first two non-null values in the order picture, content, picture2, content2; e.g.
     * only picture and content2 set gives first from picture, second from content2.
     */
    fun toModel(): AttributeModel? {
        val entries = listOfNotNull(
            picture?.let { first -> AttributeValue.PictureContent(first) },
            content?.let { first -> AttributeValue.ImageValue(first) },
            picture2?.let { second -> AttributeValue.PictureContent(second) },
            content2?.let { second -> AttributeValue.ImageValue(second) },
        ).take(2)
        // Fewer than two values yields null, which HelperParameterApiDTO.toModel then drops.
        if (entries.size != 2) return null
        return AttributeModel(first = entries[0], second = entries[1], style = size)
    }
}
