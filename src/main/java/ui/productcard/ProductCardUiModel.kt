package ui.productcard

import eu.fenrifen.mbd.backend.models.ImageDescriptor

class ProductCardUiModel(
    /**
     * The advertisement title.
     */
    val title: String,

    /**
     * The advertisement price. Example: 99 999€
     */
    val price: String,

    /**
     * The image of the advertisement.
     */
    val image: ImageDescriptor?,

    /**
     * If true, the advertisement is shown as a favorite.
     */
    val favorite: Boolean

) {
    companion object {
        /**
         * Blank title and price, no image (so the card shows the placeholder) and not a favorite.
         * The card uses this as its state before the first bind.
         */
        fun empty() = ProductCardUiModel(
            title = "",
            price = "",
            image = null,
            favorite = false
        )
    }
}
