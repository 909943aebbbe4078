package widget

/** Told by MBDActionsComponent which of its actions was tapped, by the action's key. */
interface ActionsListener {
    fun onActionSelected(key: String)
}
