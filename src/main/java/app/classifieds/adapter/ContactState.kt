package app.classifieds.adapter

/**
 * contact us request state
 */
sealed class ContactState {
    /**
     * Neither success nor failure has been posted.
     */
    object Idle : ContactState()

    /**
     * The error may be null.
     */
    class Failure(error: Error?) : ContactState()

    object Success : ContactState()
}
