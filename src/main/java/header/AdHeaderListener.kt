package header

/**
 * Told by an ad screen's header when it asks to open a link (a deep link or web address) given as
 * text; null when the header has none. Screens whose header opens nothing keep the empty body.
 */
interface AdHeaderListener {
    fun onNavigateTo(s: String?) {}
}
