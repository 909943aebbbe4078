/*
 * Starts the app's core services and republishes session events through LiveData. start installs
 * modules, then initialize sets up directories, the app container, analytics trackers and consent,
 * and creates a SessionViewModel whose events are observed for the life of the process. Each event
 * goes through handleEvent, which records errors, clears the cache on an expired session,
 * refreshes the container and posts the event to results. As the consent listener,
 * syncUserAnalytics starts the tracker and sets its user.
 */
package app

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.FirebaseAnalyticsService
import app.analytics.XitiTracker
import app.consent.ConsentListener
import app.consent.ConsentManager
import app.error.recordThrowable
import app.state3.Event
import app.storage.DirectoryManager
import core.AppContainer
import modules.ModuleInstaller
import session.SessionEvent
import session.SessionViewModel

class AppBootstrap : ConsentListener {
    private val resultLiveData = MutableLiveData<Event<SessionEvent>>()
    private var sessionViewModel: SessionViewModel? = null

    private fun handleEvent(event: SessionEvent) {
        // Handle clearing the cache when necessary
        if (event is SessionEvent.Error) {
            recordThrowable(event.throwable)

            // Only an expired session clears the cache; other errors are just recorded.
            if (event.throwable is SessionViewModel.SessionExpired) {
                DirectoryManager.instance.clearCache(true)
            }
        }

        AppContainer.component.refresh()

        postResult(event)
    }

    private fun postResult(event: SessionEvent) {
        // postValue may be called off the main thread; if several values are posted before
        // dispatch, observers see only the latest.
        resultLiveData.postValue(Event(event))
    }

    val results: LiveData<Event<SessionEvent>>
        get() = resultLiveData

    private fun updateNotifications() {
        // The cache is cleared at startup whenever a stored session already exists.
        if (AppContainer.repositories().sessionRepo.hasSession()) {
            DirectoryManager.instance.clearCache(true)
        }
    }

    private fun initialize(application: Application, forceNetwork: Boolean) {
        val directories = DirectoryManager
        // Directories must exist before the outbox is cleared and before anything set up below
        // touches DirectoryManager.
        directories.initializeDirectories(Uri.fromFile(application.applicationContext.filesDir))
        directories.clearOutboxShare()

        val sc = AppContainer.component
        sc.setup(application)
        AppContainer.services().tracker().addService(XitiTracker())
        AppContainer.services().tracker().addService(FirebaseAnalyticsService())
        AppContainer.services().tracker().initialize(application)

        ConsentManager.initialize(application = application)
        ConsentManager.listener = this

        sessionViewModel = SessionViewModel(forceNetwork)
        // observeForever has no lifecycle owner, so this observer is never removed here; null
        // events or contents are skipped.
        sessionViewModel!!.events?.observeForever { event ->
            val e = event?.content
            if (e != null) handleEvent(e)
        }

        updateNotifications()
        refreshSession()
    }

    private fun refreshSession() {
        sessionViewModel?.load()
    }

    override fun syncUserAnalytics() {
        val c = AppContainer
        c.services().tracker().start()

        // The tracker starts even if the container is not initialized, but the user is set only
        // after initialization and only when a main user exists; the account id may be null.
        if (c.isInitialized()) {
            val account = c.repositories().sessionRepo.session?.selectedAccount?.account
            val user = c.repositories().sessionRepo.session?.mainUser

            if (user != null)
                c.services().tracker().setUser(user, account?.id)
        }
    }

    fun start(application: Application, flag: Boolean?) {
        // Installation failures are ignored
        try {
            ModuleInstaller.install(application)
        } catch (e: Exception) {
        }
        // A null flag counts as false.
        initialize(application, flag == true)
    }
}
