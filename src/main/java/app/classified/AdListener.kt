package app.classified

/**
 * Told when the price line of an ad header is tapped, with the header item's location.
 */
interface AdListener {
    fun onFinanceClicked(location: String?)
}
