package app.listing

/**
 * Clicks of a listing card: the primary action (the card's main button) and the secondary one.
 */
interface ItemCallback {
    fun onShow()

    fun onHide()
}
