package app.state3

/**
 * Page callbacks a container forwards to the page it shows. Every one has an empty default, so a
 * page overrides only the ones it handles.
 */
interface ChildPageListener {
    fun onRefresh() {}
    fun onRetry() {}
    fun onPageStarted() {}
    fun onPageStopped() {}
    fun forwardPause() {}
    fun forwardResume() {}
    fun onChildDetached() {}
    fun onControllerReinstated() {}
    fun onTabShown() {}
    fun onTabHidden() {}
}
