package app.emailchange.ui

/**
 * Where the resend-activation form stands: open for input, sending, or done (the screen closes).
 */
sealed class EmailChangeState {
    object Idle : EmailChangeState()

    object Submitting : EmailChangeState()

    object Finished : EmailChangeState()
}
