package app.catalog

import app.config.Configuration2
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelSession
import eu.fenrifen.mbd.backend.models.account.AccountFOAccessType
import features.Feature

class SessionAccess {
    var session : ModelSession? = null

    /**
     * Disabled unless a session exists, its account is enabled and the selected account's
     * application type matches the configuration.
     */
    fun checkAccess(configurationService : Configuration2 = AppContainer.services().configuration() ) : AccountFOAccessType {
        val account = session?.selectedAccount?.account
        if (this.session?.accountEnabled != true || account?.originSiteBrand  != configurationService.applicationType) {
            return AccountFOAccessType.Disabled
        }
        return AccountFOAccessType.Allowed
    }

    
    fun hasSession () : Boolean {
        return this.session !== null
    }

    /** Signed in: a session is held. */
    val isLoggedIn: Boolean get() = hasSession()
    
    /**
     * The feature flag grants this even without a session.
     */
    fun allowsPayAfterAdInsertion() : Boolean {
        return this.session?.accountEnabled == true ||
                AppContainer.features().isFeatureEnabled(
                    Feature.PayAfterAdInsertion
                )
    }

    /**
     * Told by the token refresh that the session of account [selectedAccountId] now carries a new
     * token. The session is already stored by then, so nothing more is kept here.
     */
    fun onSessionChanged(selectedAccountId: Int) = Unit
}
