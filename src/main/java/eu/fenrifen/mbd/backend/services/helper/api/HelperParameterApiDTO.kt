/*
 * Describes one helper parameter as read from JSON and converts it to a ParameterValue. The whole
 * parameter is dropped when its type string matches no FieldType code.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import app.model.ItemIndexResponse

import app.adoption.ParameterValue

import eu.fenrifen.mbd.backend.models.FieldType

import layout.AttributeListModel

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HelperParameterApiDTO(
    val type: String,
    val properties: HelperParameterPropertiesApiDTO,
    val margins: HelperParameterMarginsApiDTO?,
    val attributes: List<HelperParameterAttributeApiDTO>?,
) : ItemIndexResponse<ParameterValue> {
    override fun toModel(code: String): ParameterValue? {
        // An unknown type yields null instead of an exception, so callers must handle a missing
        // result.
        val type = FieldType.entries.firstOrNull { it.code == this.type } ?: return null
        return ParameterValue(
            code = code,
            parameterType = type,
            margins = margins?.toModel(),
            cellFormat = properties.toDomainModel(),
            attributeListModel = attributes?.mapNotNull { it.toModel() }?.let(::AttributeListModel),
        )
    }
}
