/*
 * Holds the favorites screen state so it survives the fragment's view. It carries the event
 * stream, the tablet auto-open switch and the last selected ad.
 */
package alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.state3.Resource
import favorites.FavoritesEvent
import app.adoption.AdSlotState

class FavoritesViewModel : ViewModel() {
    /**
     * The LiveData is created on first access to the state or postState.
     */
    private val stateLiveDataLazy = lazy { MutableLiveData<Resource<FavoritesEvent>>() }
    private val mutableState: MutableLiveData<Resource<FavoritesEvent>> by stateLiveDataLazy
    val state: LiveData<Resource<FavoritesEvent>> get() = mutableState
    /**
     * Cleared by FavoritesFragment on restore and never set back to true by the shown code.
     */
    var refreshEnabled: Boolean = true
    var selectedModel: AdSlotState? = null

    fun postState(state: FavoritesEvent) {
        // postValue lets callers post from any thread and delivers on the main thread. Each
        // Resource carries the data of the current value along with the new event.
        mutableState.postValue(Resource(mutableState.value?.data, state))
    }
}
