/*
 * Holds one classified's display fields; empty() builds a placeholder with empty strings for the
 * text fields and null rating, options and image.
 */
package app.classified

import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions

class ClassifiedItem(
    val id: String?,
    rating: Float?,
    val title: String?,
    val price: String?,
    val location: String?,
    val options: List<ModelClassifiedOptions>?,
    val image: ImageDescriptor?
) {

    companion object {
        fun empty(): ClassifiedItem =
            ClassifiedItem(
                "",
                null,
                "",
                "",
                "",
                null,
                null
            )
    }
}
