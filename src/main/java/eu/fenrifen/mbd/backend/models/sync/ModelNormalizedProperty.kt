package eu.fenrifen.mbd.backend.models.sync

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelPropertyValue

/**
 * A property of the synced rubric tree. Its keys are those of a property in a form reply
 * (ModelPropertyJSON), except that "values" holds the ids of synced property values.
 */
@JsonClass(generateAdapter = true)
class ModelNormalizedProperty(
    val id: Int,
    val code: String,
    val title: String,
    val type: FieldType,
    val currency: Boolean?,
    val mandatory: Boolean?,
    val min: Long?,
    val max: Long?,
    val unit: String?,
    val values: List<Int>?,
    @Json(name = "section_title") val sectionTitle: String?
) {
    /**
     * The property, its values looked up in [propertyValues] (unknown ids dropped), in the
     * argument order ModelPropertyAdapter uses. Null for a type the app does not know.
     */
    fun toProperty(propertyValues: Map<Int, ModelPropertyValue>): ModelProperty? {
        if (type == FieldType.UNDEFINED) return null
        return ModelProperty(
            id, code, title, type, currency, mandatory, null, min, max, unit, null,
            values?.mapNotNull { propertyValues[it] }, sectionTitle, null, null, null
        )
    }
}
