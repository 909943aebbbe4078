/*
 * Pairs a town title with a postal code value and exposes the pair as a ListItem for choice lists.
 */
package eu.fenrifen.mbd.backend.models

import app.adoption.ListItem
import com.squareup.moshi.JsonClass

/**
 * Contient un code postal mappé sur une ville.
 */
@JsonClass(generateAdapter = true)
class ModelZipCodeTown(
    private val title: String,
    private val value: String
) : ListItem {
    /**
     * Two instances are equal only when both value and title match. hashCode uses the same two
     * fields, so it agrees with equals.
     */
    override fun equals(other: Any?): Boolean =
        if (other !is ModelZipCodeTown)
            false
        else value == other.value && title == other.title

    override fun hashCode(): Int = 31 * value.hashCode() + title.hashCode()

    override fun getTitle(): String = title
    override fun getValue(): String = value
    val titleText: String get() = title
    val valueText: String get() = value
}
