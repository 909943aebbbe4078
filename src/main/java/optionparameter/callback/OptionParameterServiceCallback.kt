/*
 * Sends a credential-deletion request for an email through the auth listener registry and turns
 * the reply into forgot-password states posted on the ForgotViewModel. A null address fails at
 * once with an "Invalid Input" error. The reply arrives through onAccountError, where no error or
 * a 204 status exception counts as success and any other error as failure. The remaining callbacks
 * do nothing.
 */
package optionparameter.callback

import app.auth2.AuthCallback
import app.auth2.AuthListenerRegistry
import app.error.DescriptiveError
import core.AppContainer
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import forgot.ForgotFragment
import forgot.ForgotViewModel
import network.ApiException

class OptionParameterServiceCallback(private var listener: ForgotViewModel? = null) : AuthCallback {

    /**
     * Resolved from the app container once, when the callback is constructed.
     */
    private val service: AuthListenerRegistry = AppContainer.services().authListenerRegistry

    fun submit(mail: String?) {
        mail?.let {
            service.deleteCredentials(mail, this)
        } ?: run { listener?.postState(ForgotFragment.ForgotState.Failure(DescriptiveError("Invalid Input"))) }
    }

    override fun onAccountError(authService: AuthListenerRegistry, error: Error?) {
        error?.let {
            when {
                // A 204 status arrives as an exception but means no content, so it is reported as
                // success.
                error is ApiException.StatusException && error.code == 204 -> listener?.postState(
                    ForgotFragment.ForgotState.Success
                )
                else -> listener?.postState(ForgotFragment.ForgotState.Failure(error))
            }
        } ?: listener?.postState(ForgotFragment.ForgotState.Success)
    }

    override fun onAccountLoaded(
        authService: AuthListenerRegistry, userAccount: ModelMainUser?, token: String?, error: Error?
    ) {
        // Deliberately left empty
    }

    override fun onAccountCleared(authService: AuthListenerRegistry) = Unit

    override fun onAccountUpdated(
        authService: AuthListenerRegistry,
        userAccount: ModelMainUser?,
        token: String?,
        updateCode: Int?,
        error: Error?
    ) = Unit
}
