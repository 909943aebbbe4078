package app.account.ui

import androidx.lifecycle.ViewModel

/**
 * The account tab's state that outlives its views: whether the settings menu item is shown, and
 * whether closing the edit flow must refresh the open ad's status (null: nothing pending).
 */
class AccountHostViewModel : ViewModel() {
    var menuAllowed: Boolean = true

    var pendingRefresh: Boolean? = null
}
