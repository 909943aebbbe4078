package session

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.auth2.KeychainNotFoundError
import app.state3.Event
import core.AppContainer
import network.ApiException

/**
 * The start-up job: downloads the sync files, then restores the stored sign-in into the session.
 * Each load ends with one event.
 */
class SessionViewModel(private val forceNetwork: Boolean = false) {
    private val mutableEvents = MutableLiveData<Event<SessionEvent>>()
    val events: LiveData<Event<SessionEvent>> = mutableEvents

    fun load() {
        val repositories = AppContainer.component.modules().getRepositories()
        repositories.synchronize(forceNetwork) { syncError ->
            if (syncError != null) {
                post(SessionEvent.Error(syncError))
                return@synchronize
            }
            repositories.restoreSession { session, error ->
                when {
                    session != null -> {
                        AppContainer.repositories().sessionRepo.session = session
                        post(SessionEvent.Ready)
                    }
                    error === KeychainNotFoundError.INSTANCE -> post(SessionEvent.NotLoggedIn)
                    error is ApiException.StatusException && error.code == 401 -> {
                        // The stored sign-in is dropped, so the next start asks for a new one.
                        AppContainer.services().authListenerRegistry.removeCallback(null)
                        post(SessionEvent.Error(SessionExpired()))
                    }
                    else -> post(SessionEvent.Error(error ?: SessionExpired()))
                }
            }
        }
    }

    private fun post(event: SessionEvent) = mutableEvents.postValue(Event(event))

    /** The server no longer accepts the stored sign-in. */
    class SessionExpired : Throwable()
}
