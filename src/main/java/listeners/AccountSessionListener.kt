package listeners

import app.listeners.MultiAccountFragmentListener
import app.quotation.state.MultiAccountFragment
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

/** The account tab's side of the account picker under its own name: the chosen account is switched to. */
interface AccountSessionListener : MultiAccountFragmentListener {
    fun onAccountSwitched(
        controller: MultiAccountFragment,
        selectedIndex: Int,
        onFreeAccount: Boolean,
        selectedUser: ModelMainUser?,
        selectedToken: String?
    )

    override fun onAccountContinue(
        fragment: MultiAccountFragment,
        accountId: Int,
        notificationsEnabled: Boolean,
        user: ModelMainUser?,
        token: String?
    ) = onAccountSwitched(fragment, accountId, notificationsEnabled, user, token)
}
