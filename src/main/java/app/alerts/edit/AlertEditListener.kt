package app.alerts.edit

/** The alert list as the alert edit screen (AlertEditFragment) sees it. */
interface AlertEditListener {
    /** The alert the list opened at [index] was saved (a negative index: nothing to reload). */
    fun onAlertSaved(index: Int)

    /** The edit screen was left without saving. */
    fun onCancelled()
}
