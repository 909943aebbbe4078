/*
 * Result states for the account list; only a loaded list exists.
 */
package app.auth

import eu.fenrifen.mbd.backend.models.account.ModelAccountWrapper

sealed class AccountListState {
    class Loaded(val accounts: List<ModelAccountWrapper>) : AccountListState()
}
