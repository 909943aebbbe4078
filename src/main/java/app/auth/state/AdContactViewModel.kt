/*
 * Drives the contact section of an ad screen. It keeps the shown listing, a saved ad-detail state
 * and a saved follow status, and turns user actions into one-shot ContactAction events. adState
 * and followStatus are backed by the SavedStateHandle, and uiState combines them into an AuthState
 * for the view. init seeds the follow status from the listing, and refreshListing recomputes it;
 * toggleFollow calls the follow or unfollow use case and reports back through result. The nested
 * Factory builds the model with dependencies taken from AppContainer.
 */
package app.auth.state

import advert.Listing
import ad.detail.AdDetailState
import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import app.dealer.FavoriteState
import app.di2.UseCases
import app.livedata.savedStateFlow
import app.state3.Event
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import core.AppContainer
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import app.strings.StringKeys
import util.ArrayTools

class AdContactViewModel(
    private var _listing: Listing?,
    private val isOwnAd: Boolean,
    private val useCases: UseCases,
    private val analytics: ServiceGroup,
    handle: SavedStateHandle
) : ViewModel() {

    val listing get() = _listing

    /**
     * Kept through savedStateFlow under SAVED_STATE_ADVIEW, with Loading as the initial value;
     * only setAdState writes it.
     */
    private val adState: MutableStateFlow<AdDetailState> = handle.savedStateFlow(
        SAVED_STATE_ADVIEW,
        viewModelScope,
        initialValue = AdDetailState.Loading
    )

    /**
     * Kept under its own key; only updateFollowStatus changes it, mapping true to Followed and
     * false to NotFollowed.
     */
    private val followStatus: MutableStateFlow<FavoriteState> = handle.savedStateFlow(
        SAVED_STATE_FOLLOW_STATUS,
        viewModelScope,
        initialValue = FavoriteState.NotFollowed
    )

    /**
     * Re-emits whenever either flow changes. Loading maps to Idle, and Refreshing or Loaded with a
     * listing map to Authenticated, whose last flag is false while refreshing and true once
     * loaded. Any other state, or a null listing, falls through the elvis to LoggedOut.
     */
    private val followUiState: Flow<AuthState> = combine(
        adState,
        followStatus
    ) { data, followed ->

        when (data) {
            is AdDetailState.Loading -> AuthState.Idle
            is AdDetailState.Refreshing -> if (data.listing != null) {
                AuthState.Authenticated(data.listing, followed, false)
            } else null
            is AdDetailState.Loaded -> if (data.listing != null) {
                AuthState.Authenticated(data.listing, followed, true)
            } else null
            else -> null
        } ?: AuthState.LoggedOut
    }

    val uiState: Flow<AuthState>
        get() = followUiState

    private val mutableResult = MutableStateFlow<Event<ContactAction>?>(null)

    val result: StateFlow<Event<ContactAction>?> = mutableResult

    /**
     * Seeds the follow status from the listing's isNegotiable flag; a null listing counts as not
     * followed.
     */
    init {
        updateFollowStatus(_listing?.isNegotiable ?: false)
    }

    private fun isFollowing() = followStatus.value is FavoriteState.Followed

    private fun updateFollowStatus(followed: Boolean) {
        followStatus.value = when (followed) {
            true -> FavoriteState.Followed
            else -> FavoriteState.NotFollowed
        }
    }

    fun setListing(listing: Listing?) {
        _listing = listing
    }

    /**
     * Acts only when data is an Int equal to the listing owner's account id. If refreshListing
     * returns null, the current listing stays in place, but the follow status has still been
     * recomputed.
     */
    fun onAccountUpdated(data: Any?) {
        if (data != null && data is Int) {
            // Check if user id matches, otherwise ignore.
            if (_listing?.ownerAccount?.id == data) {
                refreshListing(_listing)?.let(::setListing)
            }
        }
    }

    fun setAdState(state: AdDetailState) {
        adState.value = state
    }

    /**
     * Tracking runs only for ModelClassified listings that carry xitiParams; the NumberSelected
     * event is emitted either way.
     */
    fun selectNumber(selectedNumber: String) {
        // Track the number selection.
        (_listing as? ModelClassified)?.xitiParams?.let {
            AppContainer.services().tracker()
                .trackEvent(TrackingEvent.XitiParams(it))
        }

        mutableResult.value = Event(ContactAction.NumberSelected(selectedNumber))
    }

    /**
     * Emits nothing when the listing, its owner account or that account's id is null.
     */
    fun onAccountReady() {
        _listing?.ownerAccount?.id?.let {
            mutableResult.value = Event(ContactAction.AccountReady(it))
        }
    }

    fun onContactSelected(selectedContact: ModelUserWrapper) {
        // No event is emitted when the listing or its priority is null; the priority, converted by
        // toInt, becomes the action's count next to the single selected contact.
        _listing?.priority?.toInt()?.let {
            mutableResult.value = Event(
                ContactAction.ContactListSelected(
                    arrayListOf(selectedContact),
                    it,
                    listing?.ownerAccount?.getDisplayName(),
                    (listing as? ModelClassified)?.xitiParams
                )
            )
        }
    }

    /** The contact picked in the "contact" option of a seller's options: the message form for it. */
    fun setAccountOf(account: ModelUserWrapper) = onContactSelected(account)

    /**
     * Force the (re)calculating of the follow status.
     */
    fun refreshListing(listing: Listing?): Listing? {
        // The listing's source becomes the refreshed listing, and its isNegotiable flag sets the
        // new follow status; a null listing or source gives NotFollowed and returns null.
        val refreshed = listing?.source
        updateFollowStatus(refreshed?.isNegotiable ?: false)
        return refreshed
    }

    /**
     * Does nothing without an owner account id. The branch follows the current followStatus, which
     * this method leaves unchanged; either use case reports success as AccountFollowed and any
     * exception as FollowFailed.
     */
    fun toggleFollow() {
        val accountId = _listing?.ownerAccount?.id
        if (accountId == null) {
            return
        }

        if (isFollowing()) {
            // Track the event.
            analytics.trackEvent(TrackingEvent.Unfollow)

            // Try to unfollow.
            useCases.unfollowAccount().execute(accountId) { result: Result<Boolean> ->

                if (result.isSuccess) {
                    // Success was checked just above, so this call does not throw here.
                    result.getOrThrow()
                    emitResult(ContactAction.AccountFollowed(accountId))
                }

                if (result.exceptionOrNull() != null) {
                    emitResult(ContactAction.FollowFailed)
                }
            }
        } else {
            // Track the event.
            analytics.trackEvent(TrackingEvent.Follow)

            // Try to follow.
            useCases.followAccount().execute(accountId) { result: Result<Boolean> ->

                if (result.isSuccess) {
                    result.getOrThrow()
                    emitResult(ContactAction.AccountFollowed(accountId))
                }

                if (result.exceptionOrNull() != null) {
                    emitResult(ContactAction.FollowFailed)
                }
            }
        }
    }

    fun showContactOptions(contact: ModelUserWrapper, excludeEmail: Boolean) {
        // Options are built only when email is not excluded and the ad is not the user's own;
        // otherwise no event is emitted.
        if (!excludeEmail && !isOwnAd) {
            // The list starts with the localized contact label and then appends email and phone if
            // each is non-empty; for example, an email with no phone gives [label, email].
            var options = AppContainer.services().labelStore().localize(
                StringKeys.ContactOption.key
            ).let {
                arrayOf(it)
            }
            val emailAddress = contact.user.email
            when {
                emailAddress.isNullOrEmpty() -> {
                    // do nothing
                }
                else -> {
                    options = ArrayTools.appendToArray(options, emailAddress)
                }
            }

            val phoneNumber = contact.user.phone
            when {
                phoneNumber.isNullOrEmpty() -> {
                    // do nothing
                }
                else -> {
                    options = ArrayTools.appendToArray(options, phoneNumber)
                }
            }

            mutableResult.value = Event(ContactAction.ContactSelected(contact, options))
        }
    }

    private fun emitResult(action: ContactAction) {
        mutableResult.value = Event(action)
    }

    /**
     * Passes the listing and own-ad flag to each model it creates, taking use cases and the
     * tracker from AppContainer; the handle is tied to the owner's saved state registry.
     */
    class Factory(
        private val listing: Listing?,
        private val isOwnAd: Boolean,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * The cast is unchecked: create returns an AdContactViewModel whatever modelClass asks
         * for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            val component = AppContainer

            return AdContactViewModel(
                listing,
                isOwnAd,
                component.useCases(),
                component.services().tracker(),
                handle
            ) as T
        }
    }

    companion object {

        /**
         * Keys for the saved-state entries; renaming them means values saved under the old keys
         * are no longer read.
         */
        private const val SAVED_STATE_ADVIEW = "AdFragmentViewModel_SAVED_STATE_ADVIEW_STATE"

        private const val SAVED_STATE_FOLLOW_STATUS =
            "AdViewContactSectionViewModel_SAVED_STATE_FOLLOW_STATUS"
    }
}
