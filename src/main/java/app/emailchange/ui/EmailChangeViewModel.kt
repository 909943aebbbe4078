package app.emailchange.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adoption.UserIdentity
import app.di2.UseCases
import app.error.isEmail
import app.state3.Resource
import core.AppContainer

/**
 * The resend-activation form of a new account: the address the activation email went to, the
 * address typed instead, and the sending of the email again (to the new address when one is given).
 */
class EmailChangeViewModel(
    private val oldEmail: String,
    private val userId: String,
    private val accountUserId: String,
    private val useCases: UseCases,
) : ViewModel() {

    class Factory(
        private val oldEmail: String,
        private val userId: String,
        private val accountUserId: String,
        private val useCases: UseCases = AppContainer.useCases(),
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
            modelClass.isAssignableFrom(EmailChangeViewModel::class.java) ->
                EmailChangeViewModel(oldEmail, userId, accountUserId, useCases) as T
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    private val mutableState = MutableLiveData(Resource<EmailChangeState>(null, EmailChangeState.Idle))

    val state: LiveData<Resource<EmailChangeState>> get() = mutableState

    /** The address the activation email was sent to. */
    val email: String get() = oldEmail

    private var newEmail: String = ""

    /** The message shown under the input; null when there is none. */
    var errorText: String? = null
        private set

    fun hasError(): Boolean = errorText != null

    fun setError(text: String?) {
        errorText = text
    }

    fun onEmailChanged(text: String) {
        newEmail = text.trim()
    }

    fun isValid(): Boolean = newEmail.isEmail()

    fun submit() {
        setState(EmailChangeState.Submitting)
        val identity = UserIdentity(oldEmail, newEmail, userId, accountUserId)
        useCases.resendActivation().resend(identity) { result ->
            // A failed send opens the form again, so the address can be corrected and sent anew.
            setState(if (result.isSuccess) EmailChangeState.Finished else EmailChangeState.Idle)
        }
    }

    private fun setState(state: EmailChangeState) {
        mutableState.postValue(Resource(mutableState.value?.data, state))
    }
}
