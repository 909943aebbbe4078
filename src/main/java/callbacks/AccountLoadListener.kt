/*
 * Maps the five LoginFragmentListener callbacks overridden here onto the listener's own abstract
 * methods. Each default body passes its arguments on unchanged, so an implementer writes only the
 * abstract methods.
 */
package callbacks

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.listeners.LoginFragmentListener
import app.quotation.state.LoginFragment
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

/**
 * The account tab's side of its login screen under its own names: back, sign-up, forgotten
 * password, a loaded account and the logged-in notice, each onto the tab's handler.
 */
interface AccountLoadListener : LoginFragmentListener {
    fun onControllerAttached(fragmentManager: FragmentManager, controller: LoginFragment)

    fun onLogoutRequested(activity: Activity)

    fun onForgotPasswordRequested(controller: LoginFragment)

    fun onAccountLoaded(controller: LoginFragment, user: ModelMainUser, token: String, isAccountSwitch: Boolean)

    fun onControllerRefreshRequested(controller: LoginFragment)

    fun onAccountControllerReady()

    /**
     * No default here forwards to this or to onAccountControllerReady, so implementers answer them
     * directly.
     */
    fun performAutoLogin(): Boolean

    override fun onBackClicked(fragmentManager: FragmentManager, fragment: LoginFragment) =
        onControllerAttached(fragmentManager, fragment)

    override fun onSignupClicked(activity: Activity) = onLogoutRequested(activity)

    override fun onForgotClicked(fragment: LoginFragment) = onForgotPasswordRequested(fragment)

    /**
     * Arguments pass by position, so the notificationsEnabled value arrives as isAccountSwitch.
     */
    override fun onLoginSuccess(fragment: LoginFragment, user: ModelMainUser, token: String, notificationsEnabled: Boolean) =
        onAccountLoaded(fragment, user, token, notificationsEnabled)

    override fun onLoggedInNotification(fragment: LoginFragment) = onControllerRefreshRequested(fragment)
}
