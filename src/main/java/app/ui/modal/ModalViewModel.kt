/*
 * Turns taps on the detail screen's info rows and info icons into AdDetailAction events, exposed
 * through a StateFlow. Both entry points go through publish. ViewModelFactory hands each new
 * instance the listing it was given.
 */
package app.ui.modal

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import ad.detail.AdDetailAction
import app.component.ComponentViewModel
import app.state3.Event
import app.ui.info.InfoRowUiModel
import advert.Listing
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ModalViewModel(private var source: Listing?, savedStateHandle: SavedStateHandle) :
    ViewModel(), ComponentViewModel {

    private val mutableEvents: MutableStateFlow<Event<AdDetailAction>?> = MutableStateFlow(null)
    val events: StateFlow<Event<AdDetailAction>?> = mutableEvents

    fun openLink(model: InfoRowUiModel) {
        // Only underlined rows count as links; any other row emits nothing.
        if (model.underlined) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(model.value));
            publish(AdDetailAction.OpenIntent(intent));
        }
    }

    fun selectModal(id: Int) {
        // A null listing, null filter map, no key with this id, or a key without a modal type ends
        // the call with no event.
        val modal = source?.attributeFilters?.keys?.firstOrNull { modal -> modal.id == id }
            ?: return
        val type = modal.modal ?: return
        publish(AdDetailAction.ShowModal(type, modal.summary ?: "", modal.helper ?: ""))
    }

    private fun publish(action: AdDetailAction) {
        // Overwrites the previous event, so a collector that has not yet read it sees only the
        // latest.
        mutableEvents.value = Event(action)
    }

    companion object

    class ViewModelFactory(
        private val source: Listing?,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return ModalViewModel(source, handle) as T
        }
    }
}
