package app.info

/**
 * Told when the info helper icon of a form field is tapped.
 */
interface HelpListenerHost {
    fun onInfoClicked()
}
