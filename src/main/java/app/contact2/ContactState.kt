/*
 * Gives the contact view exactly one state at a time: idle, loading, failed or loaded. Only Loaded
 * carries the user and a flag.
 */
package app.contact2

import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

/**
 * Class represents the state of view.
 */
sealed class ContactState {
    object Idle: ContactState()
    object Loading : ContactState()
    class Failed(
        retryable: Boolean,
    ): ContactState()
    class Loaded(
        val user: ModelUserWrapper,
        val flag: Boolean,
    ) : ContactState()
}
