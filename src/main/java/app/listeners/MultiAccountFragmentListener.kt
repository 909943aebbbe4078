package app.listeners

import app.quotation.state.MultiAccountFragment
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

/** Told by [MultiAccountFragment] which account the user continues with. */
interface MultiAccountFragmentListener {
    fun onAccountContinue(
        fragment: MultiAccountFragment,
        accountId: Int,
        notificationsEnabled: Boolean,
        user: ModelMainUser?,
        token: String?
    )
}
