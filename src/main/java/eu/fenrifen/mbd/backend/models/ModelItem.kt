/*
 * Describes one selectable option and exposes it to form code as an OptionPropertyValue through
 * itemId and title.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import form.OptionPropertyValue

/**
 * Model Item represent the possible option of a given parameter.
 */

@JsonClass(generateAdapter = true)
class ModelItem(
    val id: Int,
    @Json(name = "option_type_id")
    val optionTypeId: Int,
    val code: String?,
    val label: String
) : OptionPropertyValue {

    override val itemId = id
    override val title = label

    override fun equals(other: Any?): Boolean {
        if (other !is ModelItem) {
            return false
        }

        // label is left out, so two items that differ only in label count as equal.
        return id == other.id && optionTypeId == other.optionTypeId && code == other.code
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal items always get equal hash
        // codes.
        return "$id $optionTypeId ${code?.hashCode() ?: 0}".hashCode()
    }
}
