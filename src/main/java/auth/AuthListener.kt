package auth

import app.auth.AuthNavigator
import app.auth.RouteService

/**
 * The account tab's side of AuthNavigator under its own names: a login that succeeded readies the
 * tab, a cancelled one is an account state change. The logout is answered by the tab itself.
 */
interface AuthListener : RouteService {
    fun onControllerReady(controller: AuthNavigator)

    fun onSignedOut()

    fun onAccountStateChanged()

    override fun onLoginSucceeded(controller: AuthNavigator) = onControllerReady(controller)

    override fun onLoginCancelled() = onAccountStateChanged()
}
