package listeners

import forgot.ForgotFragment

/** Told by [ForgotFragment] how the forgotten-password request ended. */
interface ForgotFragmentListener {
    fun onForgotBack(fragment: ForgotFragment)

    /** The user confirmed the dialog saying the e-mail was sent. */
    fun onForgotDone(fragment: ForgotFragment)

    fun onForgotError(fragment: ForgotFragment, error: Error)
}
