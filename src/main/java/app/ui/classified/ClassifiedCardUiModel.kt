/*
 * Holds the display values for one classified card. A null price hides the price label, and a null
 * imageDescriptor leaves the placeholder image.
 */
package app.ui.classified

import eu.fenrifen.mbd.backend.models.ImageDescriptor

class ClassifiedCardUiModel(
    val title: String,
    val imageCount: Int,
    val location: String,
    val price: String?,
    val imageDescriptor: ImageDescriptor?
) {
    companion object {
        /**
         * Gives new views something to show before real data is bound.
         */
        fun empty(): ClassifiedCardUiModel = ClassifiedCardUiModel(
            title = "N/A",
            imageCount = 0,
            location = "N/A",
            price = null,
            imageDescriptor = null
        )
    }
}
