/*
 * Exposes the home load state and per-tab navigation events as read-only LiveData. selectTab maps
 * a fragment tag to one of four private MutableLiveData streams and wraps TabSelected in an Event.
 * It does nothing when the navigation feature flag is off or the tag is unknown. The messages flag
 * and the session type are read fresh on every call.
 */
package app.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.SessionAccess
import core.AppContainer
import features.Feature
import app.state3.Event
import app.state3.Resource
import eu.fenrifen.mbd.backend.models.AccessStatus

/**
 * The session repository defaults to the container's, and callers can pass another SessionAccess.
 */
class NavigationViewModel(private val sessionRepo: SessionAccess = AppContainer.repositories().sessionRepo): ViewModel() {

    /**
     * Evaluated on every read, so a change to the feature flag is seen without recreating the view
     * model.
     */
    val isMessagesEnabled: Boolean get() {
        return AppContainer.features().isFeatureEnabled(Feature.Messages)
    }
    val stateLiveData: LiveData<Resource<HomeState>> get() = states
    val accountNavigation: LiveData<Event<NavTarget>> get() = accountNavOut
    val favoriteNavigation: LiveData<Event<NavTarget>> get() = favoriteNavOut
    val homeNavigation: LiveData<Event<NavTarget>> get() = homeNavOut
    val messagesNavigation: LiveData<Event<NavTarget>> get() = messagesNavOut

    /**
     * Created on first access through stateLiveData.
     */
    private val states: MutableLiveData<Resource<HomeState>> by lazy {
        MutableLiveData<Resource<HomeState>>()
    }
    /**
     * Each tab has a mutable stream written only by selectTab, and the read-only alias next to it
     * is what the getters above expose.
     */
    private var home = MutableLiveData<Event<NavTarget>>()
    private val homeNavOut: LiveData<Event<NavTarget>> = home
    private var favorite = MutableLiveData<Event<NavTarget>>()
    private val favoriteNavOut: LiveData<Event<NavTarget>> = favorite
    private var messages = MutableLiveData<Event<NavTarget>>()
    private val messagesNavOut: LiveData<Event<NavTarget>> = messages
    private var account = MutableLiveData<Event<NavTarget>>()
    private val accountNavOut: LiveData<Event<NavTarget>> = account

    /**
     * Sets value, so it must be called on the main thread. A new Event is created each time, so
     * selecting the same tab twice emits twice; for example, "FavoriteFragment_TAG" emits on
     * favorite, while any other tag emits nothing.
     */
    fun selectTab(tag: String) {
        if (!AppContainer.features().isFeatureEnabled(Feature.NavigationBehaviour)) {
            return
        }
        when(tag) {
            "HomeFragment_TAG" -> home.value = Event(NavTarget.TabSelected)
            "FavoriteFragment_TAG" -> favorite.value = Event(NavTarget.TabSelected)
            "AccountParentFragment_TAG" -> account.value = Event(NavTarget.TabSelected)
            "MessagesParentFragment_TAG" -> messages.value = Event(NavTarget.TabSelected)
            else -> {}
        }
    }

    /**
     * Yields Denied when there is no session or the grant type is null.
     */
    fun getSessionType(): AccessStatus {
        return sessionRepo.session?.grantType ?: AccessStatus.Denied
    }
}
