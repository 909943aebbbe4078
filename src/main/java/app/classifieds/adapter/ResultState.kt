/*
 * Three outcomes of an action: an optional message, nothing, or a failure.
 */
package app.classifieds.adapter

/**
 * action result state
 */
sealed class ResultState {
    class Message(val message: String? = null) : ResultState()

    object Empty : ResultState()

    class Failure(error: Error?) : ResultState()
}
