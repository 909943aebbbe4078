/*
 * Turns login requests and auth-service callbacks into login view states for an optional view
 * model. login hands non-null credentials to the registry with this object as the callback, and
 * the registry's onAccountLoaded then posts Success or Failure. Cleared, updated and error
 * callbacks do nothing.
 */
package app.auth

import app.analytics.TrackingEvent
import app.auth2.AuthListenerRegistry
import app.auth2.AuthCallback as AuthServiceListener
import core.AppContainer
import app.error.DescriptiveError
import app.error.ErrorDefaults
import app.quotation.state.LoginFragment
import app.quotation.state.LoginViewModel
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

class AuthCallback(
    private val authService: AuthListenerRegistry,
    private val listener: LoginViewModel?
) : AuthServiceListener {

    override fun onAccountLoaded(
        service: AuthListenerRegistry,
        session: ModelMainUser?,
        serviceUrl: String?,
        cause: Error?
    ) {
        // Success needs a session, a service URL and no cause, and only this path records the
        // login tracking event.
        if (session != null && serviceUrl != null && cause == null) {
            val tracker = AppContainer.services().tracker()
            tracker.trackEvent(TrackingEvent.LoginEvent)
            listener?.postState(LoginFragment.ViewState.Success(session, serviceUrl))
        } else {
            // When data is missing but no cause was given, the shared default error is posted.
            val error: Error = cause ?: ErrorDefaults.defaultError
            listener?.postState(LoginFragment.ViewState.Failure(error))
        }
    }

    override fun onAccountCleared(service: AuthListenerRegistry) {
    }

    fun emitState(viewState: LoginFragment.ViewState) {
        listener?.postState(viewState)
    }

    override fun onAccountUpdated(
        service: AuthListenerRegistry,
        session: ModelMainUser?,
        serviceUrl: String?,
        accountIndex: Int?,
        error: Error?
    ) {

    }

    override fun onAccountError(service: AuthListenerRegistry, error: Error?) {}

    fun login(username: String?, password: String?) {
        if (username != null && password != null) {
            authService.saveCredentials(username, password, this)
        } else {
            // A null username or password fails here without reaching the auth service.
            listener?.postState(LoginFragment.ViewState.Failure(DescriptiveError("Invalid input")))
        }
    }

}
