/*
 * ViewModel for the home screen. It keeps the selection state and a lazily made LiveData of
 * UiState. It wraps the shared deep-link holder and PreferenceStore for flag reads and writes.
 */
package app.home

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import core.AppContainer
import items.ItemListContract
import app.preferences.PreferenceStore
import app.state2.ScreenState

class HomeViewModel : ViewModel() {

    /**
     * The deep-link holder comes from the app-wide AppContainer, so clearDeepLink changes what
     * every other reader of it sees.
     */
    private val deepLinkHandler = AppContainer.state.deepLinks
    /**
     * The LiveData is made on the first getLiveData call, and that same instance is returned on
     * later calls.
     */
    private val liveData: Lazy<MutableLiveData<HomeFragment.UiState>> = lazy { MutableLiveData<HomeFragment.UiState>() }
    var selectedIds: List<Int> = ArrayList()
    var items: List<ItemListContract> = ArrayList()
    var selectedPosition = 0



    /**
     * True only when a destination is pending and its confirmation is non-null.
     */
    fun hasDeepLinkHome(): Boolean {
        return deepLinkHandler.hasState.let {
            if (it) {
                // A pending state of another ScreenState type casts to null here, so the method
                // returns false for it.
                val destination = deepLinkHandler.state as? ScreenState.AccountConfirmationState

                return destination?.confirmation != null
            } else {
                return false
            }
        }
    }

    fun getFlag(context: Context, key: String, defaultValue: Boolean): Boolean {
        return PreferenceStore.get(context, key, defaultValue)
    }

    fun getLiveData(): MutableLiveData<HomeFragment.UiState> {
        return liveData.value
    }

    fun getHomeDestination(): ScreenState.AccountConfirmationState? {
        // Gives null both when no state is held and when the state is of another type.
        return deepLinkHandler.state as? ScreenState.AccountConfirmationState
    }

    fun setFlag(context: Context, key: String, value: Boolean) {
        PreferenceStore.set(context, key, value)
    }

    fun clearDeepLink() {
        deepLinkHandler.state = null
    }
}
