package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import core.AppContainer

/** The sync screen's state: whether the synchronised session holds a signed-in account. */
class SyncViewModel : ViewModel() {

    fun isLoggedIn(): Boolean = AppContainer.repositories().sessionRepo.hasSession()

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SyncViewModel() as T
    }
}
