package app.state3

/** A pager page as its host (alerts.MainFragment) asks it: scroll back up, and whether it is at the top. */
interface ChildPageRefreshable {
    fun scrollToTop()

    fun isListAtTop(): Boolean
}
