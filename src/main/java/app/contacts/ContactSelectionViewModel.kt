/*
 * Holds a contact picker's state: the single- or multi-select flag, the given contacts, a
 * descriptor, a list of chosen contacts and a stream of selection events that observers collect
 * through eventFlow.
 */
package app.contacts

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ContactSelectionViewModel(
    private val multiSelect: Boolean,
    val contacts: List<ModelUserWrapper>,
    val contactDescriptor: ContactDescriptor
) : ViewModel() {

    sealed class SelectionEvent : Parcelable {
        object RefreshEvent : SelectionEvent() {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RefreshEvent> {
                override fun createFromParcel(source: Parcel): RefreshEvent {
                    // Consumes the one int that writeToParcel writes, so the parcel's read
                    // position stays aligned, then returns the shared singleton.
                    source.readInt() // read dummy
                    return RefreshEvent
                }

                override fun newArray(size: Int): Array<RefreshEvent?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int = 0
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

        }

    }

    fun isMultiSelect(): Boolean {
        return multiSelect
    }

    /**
     * The selectedContacts argument becomes the model's contacts property, while the model's own
     * selectedContacts list starts empty; the SavedStateHandle is ignored.
     */
    class ContactSelectionViewModelFactory(
        private val multiSelect: Boolean,
        private val selectedContacts: List<ModelUserWrapper>,
        private val contactDescriptor: ContactDescriptor,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return ContactSelectionViewModel(
                multiSelect,
                selectedContacts,
                contactDescriptor
            ) as T
        }
    }

    /**
     * There is no replay or buffer, so emit suspends until every active collector takes the event,
     * and an event emitted with no collector is lost.
     */
    private val events = MutableSharedFlow<SelectionEvent>()
    val eventFlow = events.asSharedFlow()
    val selectedContacts = arrayListOf<ModelUserWrapper>()

    fun emitRefresh() {
        viewModelScope.launch { events.emit(SelectionEvent.RefreshEvent) }
    }

    fun emitUpdate() {
        viewModelScope.launch { events.emit(SelectionEvent.RefreshEvent) }
    }

}
