package app.helperviewmodel

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.fenvavel.LoadMode
import app.helper.HelperService
import core.AppContainer
import form.FieldModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The help modal's state: the parameters to list, whether they are loading, and whether the
 * failure dialog shows. A named helper is fetched from the server; given parameters are listed as
 * they are.
 */
internal class HelperViewModel(
    private val loadMode: LoadMode,
    private val helperService: HelperService,
) : ViewModel() {

    sealed class DialogEvent {
        object Show : DialogEvent()
        object Dismiss : DialogEvent()
    }

    private val mutableItems = MutableStateFlow<List<FieldModel>>(emptyList())
    val items: StateFlow<List<FieldModel>> = mutableItems

    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading

    /** A state rather than a one-off event, so a view created again shows the dialog again. */
    private val mutableActions = MutableStateFlow<DialogEvent>(DialogEvent.Dismiss)
    val actions: StateFlow<DialogEvent> = mutableActions

    init {
        load()
    }

    private fun load() {
        when (loadMode) {
            is LoadMode.ParametersLoadMode -> mutableItems.value = loadMode.parameters
            is LoadMode.NamedLoadMode -> viewModelScope.launch {
                mutableActions.value = DialogEvent.Dismiss
                mutableLoading.value = true
                try {
                    // A parameter's code is its position in the server's list; items that do not
                    // convert are dropped.
                    mutableItems.value = helperService.fetchHelpers(loadMode.helperName)
                        .mapIndexedNotNull { index, item -> item.toModel(index.toString()) }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    mutableActions.value = DialogEvent.Show
                } finally {
                    mutableLoading.value = false
                }
            }
        }
    }

    class HelperViewModelFactory(
        owner: SavedStateRegistryOwner,
        private val loadMode: LoadMode,
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            HelperViewModel(loadMode, AppContainer.services().helperService()) as T
    }
}
