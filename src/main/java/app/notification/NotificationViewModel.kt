/*
 * Keeps the dialog's DialogContent in a flow built by savedStateFlow on the SavedStateHandle under
 * SAVED_STATE_UI_MODEL, seeded with the constructor value. The factory hands each new instance the
 * owner's handle and the content, and the fragment reads the read-only uiStateFlow.
 */
package app.notification

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import kotlinx.coroutines.flow.asStateFlow
import app.adoption.DialogContent
import app.livedata.savedStateFlow

class NotificationViewModel(uiModel: DialogContent, handle: SavedStateHandle) : ViewModel() {
    //region UI Model
    private val uiState = handle.savedStateFlow(SAVED_STATE_UI_MODEL, viewModelScope, uiModel)

    val uiStateFlow = uiState.asStateFlow()
    //endregion

    //region Companion
    companion object {
        private const val SAVED_STATE_UI_MODEL = "SAVED_STATE_UI_MODEL"
    }
    //endregion

    //region Factory
    class NotificationViewModelFactory(
        owner: SavedStateRegistryOwner,
        private val uiModel: DialogContent
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Returns a NotificationViewModel whatever modelClass is asked for.
            return NotificationViewModel(uiModel, handle) as T
        }
    }
    //endregion
}
