/*
 * Bundles what a details view shows: a title, properties in ad order, their values keyed by
 * property in insertion order, a compact flag and a comments title.
 */
package details

import eu.fenrifen.mbd.backend.models.ModelProperty
import form.FieldValue

class DetailsModel(
        val detailsTitle: String,
        val adOrderedProperties: List<ModelProperty>,
        val propertyValues: LinkedHashMap<ModelProperty, FieldValue>?,
        val compact: Boolean,
        val commentsTitle: String
) {
    companion object {
        /**
         * Gives a placeholder with blank titles, no properties and an empty, non-null value map.
         */
        fun empty(): DetailsModel {
            return DetailsModel(
                    detailsTitle = "",
                    adOrderedProperties = emptyList(),
                    propertyValues = LinkedHashMap(),
                    compact = false,
                    commentsTitle = "")
        }
    }
}
