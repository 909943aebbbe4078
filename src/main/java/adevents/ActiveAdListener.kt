package adevents

/** The account tab's side of the user's open ad: when it is deleted or closed, the tab goes back to its root. */
interface ActiveAdListener {
    fun popChildToRoot()
}
