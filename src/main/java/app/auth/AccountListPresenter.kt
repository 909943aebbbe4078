/*
 * Captures the session's account list once, when constructed, and posts it to an optional listener
 * as a Loaded state.
 */
package app.auth

import core.AppContainer
import app.quotation.state.QuotationStateViewModel

class AccountListPresenter(private var listener: QuotationStateViewModel? = null) {
    private var accounts =
        AppContainer.repositories().sessionRepo.session?.mainUser?.accountUsers


    fun notifyAccounts() {
        // A missing session, main user or account list is posted as an empty list rather than
        // skipped.
        listener?.postState(AccountListState.Loaded(accounts ?: emptyList()))
    }
}
