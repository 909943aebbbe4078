package accounts

import eu.fenrifen.mbd.backend.models.account.ModelAccount

/** A screen state that carries the account whose content is shown. */
sealed class AccountState {
    class ClassifiedAccount(private val account: ModelAccount?) : AccountState() {
        fun account() = account
    }
}
