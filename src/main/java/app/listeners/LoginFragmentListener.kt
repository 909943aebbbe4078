package app.listeners

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.quotation.state.LoginFragment
import eu.fenrifen.mbd.backend.models.account.ModelMainUser

/** Told by [LoginFragment] what the user did on the login screen. */
interface LoginFragmentListener {
    fun onBackClicked(fragmentManager: FragmentManager, fragment: LoginFragment)

    fun onSignupClicked(activity: Activity)

    fun onForgotClicked(fragment: LoginFragment)

    /** The server accepted the credentials; the user still has to pick one of its accounts. */
    fun onLoginSuccess(fragment: LoginFragment, user: ModelMainUser, token: String, notificationsEnabled: Boolean)

    /** A login finished elsewhere while this screen was open. */
    fun onLoggedInNotification(fragment: LoginFragment)
}
