package app.home.ui

/**
 * Told which card of the "our other apps" list was tapped.
 */
interface HomeOurApplicationsAdapterListener {
    fun onApplicationClick(position: Int)
}
