package app.emailchange.ui

import app.adoption.FormField

/**
 * What the sign-up screen shows: the form's fields, or (Loading) the retry view while no form
 * could be loaded.
 */
sealed class SignUpState {
    object Loading : SignUpState()

    class Content(private val items: List<FormField>) : SignUpState() {
        fun getItems(): List<FormField> = items
    }
}
