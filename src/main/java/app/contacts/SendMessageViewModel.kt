/*
 * Holds the state for sending one classified message to a fixed set of selected contacts and
 * exposes it as flows for the screen to collect. The factory passes the contact list and
 * ContactDescriptor into the constructor, so both stay fixed for the view model's lifetime.
 * sendMessage packs the form values into a ModelClassifiedMessage and hands it, with the contacts'
 * ids, to ClassifiedMessageSender. Its completion callback then publishes SendSucceeded or
 * SendFailed on sendResult, and on success also republishes Idle on uiStateFlow. Progress show and
 * hide requests travel separately as Toggle events on progressFlow.
 */
package app.contacts

import android.os.Parcelable

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import androidx.savedstate.SavedStateRegistryOwner

import app.messaging.share.ClassifiedMessageSender

import eu.fenrifen.mbd.backend.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.models.ModelCountry
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class SendMessageViewModel(
    private val selectedContacts: List<ModelUserWrapper>,
    val contactDescriptor: ContactDescriptor
): ViewModel() {
    /**
     * Builds the view model from the list and descriptor it was given; the key and
     * SavedStateHandle passed to create are not used, so nothing is restored from saved state.
     */
    class SendMessageViewModelFactory(
        private val selectedContacts: List<ModelUserWrapper>,
        private val contactDescriptor: ContactDescriptor,
        owner: SavedStateRegistryOwner,
    ): AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T {
            return SendMessageViewModel(
                selectedContacts = selectedContacts,
                contactDescriptor = contactDescriptor,
            ) as T
        }
    }

    /*
    UI state, starting in Idle
     */
    private val _uiState = MutableSharedFlow<ScreenState>(replay = 1).apply { tryEmit(ScreenState.Idle) }
    /**
     * A replay of one lets the initial tryEmit succeed without collectors and gives each new
     * collector the latest state, which is Idle at first.
     */
    val uiStateFlow = _uiState.asSharedFlow()
    var country: ModelCountry? = null
    var activityDomain: ModelActivityDomain? = null
    var agreed: Boolean? = null

    /*
    Send results, starting as SendSucceeded
     */
    private val _sendState = MutableStateFlow<SendResult>(SendResult.SendSucceeded)
    val sendStateFlow = _sendState.asStateFlow()
    /**
     * As a StateFlow it notifies only on a change of value: starting at SendSucceeded, a first
     * successful send emits nothing new, while a failure followed by a success gives two updates.
     */
    private val _sendResult = MutableStateFlow<SendResult>(SendResult.SendSucceeded)
    val sendResult = _sendResult.asStateFlow()
    /**
     * With no replay and no buffer, emit waits for the current collectors, and a toggle sent while
     * none collect is dropped.
     */
    private val progressChannel = MutableSharedFlow<ProgressState>()
    val progressFlow = progressChannel.asSharedFlow()

    fun hideProgress() {
        viewModelScope.launch {
            progressChannel.emit(ProgressState.Toggle(enabled = false))
        }
    }

    fun showProgress() {
        viewModelScope.launch {
            progressChannel.emit(ProgressState.Toggle(enabled = true))
        }
    }

    fun resetProgress() {
        viewModelScope.launch {
            progressChannel.emit(ProgressState.Toggle(enabled = false))
        }
    }

    fun sendMessage(
        name: String,
        companyName: String?,
        countryCode: String,
        email: String,
        phone: String?,
        phone2: String?,
        activityDomain: Int?,
        content: String,
        agreed: Boolean?
    ) {
        val classifiedMessage = ModelClassifiedMessage(
            name,
            companyName,
            countryCode,
            email,
            phone,
            phone2,
            activityDomain,
            content,
            agreed,
        )
        // Contacts whose id is null are left out, so three selected contacts with one null id give
        // two ids.
        ClassifiedMessageSender(
            contactsIds = selectedContacts.mapNotNull { it.id },
            model = classifiedMessage,
            contactDescriptor = contactDescriptor,
            completion = { error ->
                viewModelScope.launch {
                    // A failure leaves the UI state as it was; only a success resets it to Idle.
                    if (error == null) {
                        _sendResult.emit(SendResult.SendSucceeded)
                        _uiState.emit(ScreenState.Idle)
                    }
                    else {
                        _sendResult.emit(SendResult.SendFailed)
                    }

                }
            }
        )
    }

    fun setPlaceholder(placeholder: String) {
        // The value is not kept.
    }

    sealed class SendResult: Parcelable {
        @Parcelize
        object SendSucceeded: SendResult()
        @Parcelize
        object SendFailed: SendResult()
    }

    sealed class ProgressState: Parcelable {
        @Parcelize
        class Toggle(val enabled: Boolean): ProgressState()
    }

}
