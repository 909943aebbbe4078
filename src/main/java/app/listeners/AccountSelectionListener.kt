package app.listeners

import eu.fenrifen.mbd.backend.models.account.ModelAccountWrapper

/** Told which account row is selected; null when a second tap clears the selection. */
interface AccountSelectionListener {
    fun onAccountSelected(account: ModelAccountWrapper?, index: Int?)
}
