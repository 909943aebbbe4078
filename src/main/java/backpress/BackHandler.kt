package backpress

import forgot.ForgotFragment
import listeners.ForgotFragmentListener

/**
 * The account tab's side of the forgotten-password flow under its own names: back cancels it, done
 * dismisses it, an error is reported.
 */
interface BackHandler : ForgotFragmentListener {
    fun onForgotPasswordCancelled(controller: ForgotFragment)

    fun onForgotPasswordDismissed(controller: ForgotFragment)

    fun onForgotPasswordError(controller: ForgotFragment, error: Error)

    override fun onForgotBack(fragment: ForgotFragment) = onForgotPasswordCancelled(fragment)

    override fun onForgotDone(fragment: ForgotFragment) = onForgotPasswordDismissed(fragment)

    override fun onForgotError(fragment: ForgotFragment, error: Error) = onForgotPasswordError(fragment, error)
}
