/*
 * Receives card taps and favorite taps, each with the card view concerned.
 */
package ui.productcard

interface ProductCardListener {
    fun onCardClicked(view: ProductCardView)

    fun onFavoriteClicked(view: ProductCardView)
}
