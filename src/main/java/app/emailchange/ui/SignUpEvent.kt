package app.emailchange.ui

import app.adoption.ListItem
import app.adoption.SignUpResult
import form.FieldModel

/**
 * One-off steps the sign-up view model asks of its screen. Fields are named by their keys; values
 * are the values of the items to pick.
 */
sealed class SignUpEvent {
    /** Work has started: the loading overlay shows. */
    object Idle : SignUpEvent()

    /** [field] and the field linked to it take the item whose value is [value]. */
    class ValueChanged(
        private val field: String,
        private val linkedField: String,
        private val value: String,
    ) : SignUpEvent() {
        fun getField(): String = field
        fun getLinkedField(): String = linkedField
        fun getValue(): String = value
    }

    /** The field keyed [parameter] now offers [values] as its choices. */
    class SelectionUpdate(private val parameter: String, private val values: List<ListItem>) : SignUpEvent() {
        fun getParameter(): String = parameter
        fun getValues(): List<ListItem> = values
    }

    /** The field keyed [parameter] has no choices left. */
    class SingleSelection(private val parameter: String) : SignUpEvent() {
        fun getParameter(): String = parameter
    }

    /** The work ended without anything to show: the loading overlay goes. */
    object Nothing : SignUpEvent()

    /** The server refused the form: the loading overlay goes and [error] is shown. */
    class Failed(private val error: Throwable) : SignUpEvent() {
        fun getError(): Throwable = error
    }

    object Close : SignUpEvent()

    /** The form's fields changed (dependent fields shown or hidden). */
    class ParametersLoaded(private val parameters: List<FieldModel>) : SignUpEvent() {
        fun getParameters(): List<FieldModel> = parameters
    }

    /** The account was made: the resend-activation screen opens for [oldEmail]. */
    class ResendEmail(private val oldEmail: String, private val result: SignUpResult) : SignUpEvent() {
        fun getOldEmail(): String = oldEmail
        fun getResult(): SignUpResult = result
    }
}
