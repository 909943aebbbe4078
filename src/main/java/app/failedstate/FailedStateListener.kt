package app.failedstate

/**
 * Told when the user taps a failed-state view to try again.
 */
interface FailedStateListener {
    fun onRetry()
}
