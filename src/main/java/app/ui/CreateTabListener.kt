package app.ui

import listeners.AccountActionListener

/**
 * The main screen's side of the account tab: it can open the create tab, and a sign-out or an
 * account change refreshes the tabs' data.
 */
interface CreateTabListener : AccountActionListener {
    fun onCreateTabSelected()

    fun onDataRefreshed()

    override fun onListenerClear() = onDataRefreshed()

    override fun onAccountStateChanged() = onDataRefreshed()
}
