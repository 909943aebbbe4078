/*
 * Backs the ad detail screen: it loads a public ad or one of the user's own ads through the
 * classified and account services, and turns each answer into a ViewState that publishState wraps
 * in a Resource on stateLiveSource. uiState combines that stream with the followed state held in
 * favoriteLiveSource, and contactUiState maps uiState again for the contact section. One-shot
 * navigation and feedback go out as Event-wrapped ViewEvents through events(), while comparator
 * and dialog flags live in the SavedStateHandle so they survive process recreation. Service
 * callbacks arrive on the service's thread and are posted to the main looper before any LiveData
 * value is set. currentAd is a public var that this class only reads; most actions take the ad's
 * id from its priority and return early when it is missing.
 */
package ad.detail

import app.account.AccountArchiveCallback
import app.account.AccountDeleteCallback
import app.account.AccountDetailsCallback
import app.account.AccountReportCallback
import app.account.AccountService
import app.addoptions.AddOption
import app.comparator.Outcome
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.error.ErrorDefaults
import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import app.dealer.FavoriteState
import com.mbdiffusion.agriaffaires.R
import app.adoption.AdAction
import app.adoption.AppException
import ad.text.TextHolder
import app.status.AdStatusIndicatorModel
import eu.fenrifen.mbd.backend.models.ApplicationType
import eu.fenrifen.mbd.backend.models.ModelLanguage
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import advert.Listing
import app.classified2.ClassifiedCallback
import app.classified2.ClassifiedEditCallback
import app.classified2.ClassifiedService
import button.ButtonColorScheme
import app.config.Configuration2
import network.ApiException
import app.livedata.combineWith
import kotlinx.coroutines.launch
import app.strings.StringKeys
import app.di2.UseCases
import core.AppContainer
import app.catalog.LabelStore
import favorites.FavoritesCallback
import favorites.FavoritesApi
import app.state3.Event
import app.state3.Resource
import features.Feature
import app.user.FeatureToggleRepository
import app.adoption.OptionItem
import viewedads.ViewedAdsController
import app.options.OptionsPanel
import app.order.SelectionChoice
import app.badge.PartnerActionsUiModel
import fields.FieldItem
import myadactionsbar.MyAdActionsBarUiModel

/**
 * Implements ClassifiedCallback itself, so its onResult handles a classified answer; loadAd
 * reaches it through mainThreadResult, which posts the call to the main thread. Every dependency
 * is passed in, and Factory below pulls them from AppContainer.
 */
@Suppress("TooManyFunctions", "LargeClass")
class AdViewModel(
    private val favoritesController: FavoritesApi,
    private val accountService: AccountService,
    private val classifiedService: ClassifiedService,
    private val useCases: UseCases,
    private val analytics: ServiceGroup,
    private val features: FeatureToggleRepository,
    private val viewedAdsController: ViewedAdsController,
    private val configuration: Configuration2,
    handle: SavedStateHandle,
) : ViewModel(), ClassifiedCallback {

    /**
     * Lazy, but the uiState initializer touches it during construction, so it exists from the
     * start. Only publishState writes it.
     */
    private val stateLiveSource by lazy {
        MutableLiveData<Resource<ViewState>>()
    }

    /**
     * Written only through emitEvent. An active observer gets each event as it is set, but one
     * that is not active then receives only the latest value, as LiveData keeps a single value.
     */
    private val eventLiveSource by lazy {
        MutableLiveData<Event<ViewEvent>>()
    }

    /**
     * Holds Followed or NotFollowed as set by updateFavoriteState; it stays null until the first
     * publishState or refreshAd, and uiState reads null as NotFollowed.
     */
    private val favoriteLiveSource by lazy {
        MutableLiveData<FavoriteState>()
    }

    /**
     * Set and read back only through setChatEnabled and isChatEnabled.
     */
    private var chatEnabled = false

    /**
     * Recomputed whenever either source changes, from the Resource's data: Loaded and Preview both
     * become Content with the ad and the followed state, Loading becomes Loading, and Failure, any
     * other state or no value at all becomes Empty. For example a Loaded ad while
     * favoriteLiveSource is still null gives Content with NotFollowed.
     */
    val uiState: LiveData<UiState?> = stateLiveSource.combineWith(
        favoriteLiveSource,
    ) { stateResource, favoriteState ->
        val fav = favoriteState ?: FavoriteState.NotFollowed
        when (val state = stateResource?.data) {
            is ViewState.Loaded -> UiState.Content(
                details = state.ad,
                favorite = fav,
            )
            is ViewState.Preview -> UiState.Content(
                details = state.ad,
                favorite = fav,
            )
            is ViewState.Loading -> UiState.Loading
            else -> UiState.Empty
        }
    }

    /**
     * While it is null, the actions below return early or give their empty result.
     */
    var currentAd: Listing? = null
    /**
     * Plain flags kept for the screen through their setters and getters; they are not in the
     * handle, so a newly created ViewModel starts them at false.
     */
    private var subscribed = false
    private var processing = false
    /**
     * Backed by the SavedStateHandle with Idle as the first value, so the comparator state
     * survives process death; onResult, launchFavorite and launchUnfavorite write it.
     */
    private val comparatorStateLive: MutableLiveData<Outcome> = handle.getLiveData(
        SAVED_STATE_COMPARATOR,
        Outcome.Idle,
    )
    /**
     * True after a successful comparator add; dismissErrorDialogs and dismissAllDialogs reset it.
     * Kept in the handle, so a dialog showing when the process dies is shown again.
     */
    private val showAddedDialog: MutableLiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_SHOW_ADDED_COMPARATOR_DIALOG,
        false,
    )
    /**
     * True after a comparator add fails with NoInternet; reset by the same two dismiss methods.
     */
    private val showErrorDialog: MutableLiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_ADD_TO_COMPARATOR_ERROR_DIALOG,
        false,
    )
    /**
     * Raised by any other comparator failure; only dismissGenericError clears it.
     */
    private val showGenericErrorDialog: MutableLiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_GENERIC_ERROR_DIALOG,
        false,
    )

    /**
     * Only Followed counts, so a null source before the first state reads as not followed and
     * toggleFavorite then takes the add branch.
     */
    private fun isFavorite(): Boolean =
        favoriteLiveSource.value is FavoriteState.Followed

    /**
     * A listing without a priority is skipped rather than marked.
     */
    private fun recordViewedAd(ad: Listing) {
        val id = ad.priority ?: return
        viewedAdsController.markViewed(id)
    }

    /**
     * Assigns value, so it must run on the main thread; the service callbacks below post to the
     * main looper before calling it.
     */
    private fun emitEvent(event: ViewEvent) {
        eventLiveSource.value = Event(event)
    }

    /**
     * May be null; the tracking methods then match no branch and send nothing.
     */
    private fun language(): ModelLanguage? {
        return useCases.currentLanguage.get()
    }

    /**
     * Reads the session from the app container on each call; no session or a null accountEnabled
     * counts as logged out.
     */
    fun isLoggedIn(): Boolean {
        val userSession = AppContainer.repositories().sessionRepo.session
        return userSession?.accountEnabled ?: false
    }

    /**
     * Takes the listing's alternative, sets the followed state from that alternative's isOnline
     * (false when either is null) and returns the alternative, which may be null.
     */
    fun refreshAd(updatesAd: Listing?): Listing? {
        val ad = updatesAd?.alternative
        val favorite = ad?.isOnline ?: false
        updateFavoriteState(favorite)
        return ad
    }

    /**
     * The keys of the current ad's attributeFilters map as a new list in the map's iteration
     * order; empty when there is no ad or no map.
     */
    fun selectedOptionKeys(): List<eu.fenrifen.mbd.backend.models.ModelProperty> {
        val optionMap = currentAd?.attributeFilters
        return optionMap?.keys?.toList() ?: ArrayList()
    }

    /**
     * Builds up to three badges in a fixed order: transport, finance, insurance. Transport needs
     * isHighlighted to be exactly true and the Transport feature on; finance and insurance need a
     * ModelClassified with that partner entry and its feature on, and missing names become empty
     * strings. For example a highlighted ModelClassified with only a finance partner and all
     * features on gives transport then finance.
     */
    fun partnerBadges(ad: Listing): List<PartnerActionsUiModel> {
        val badges = mutableListOf<PartnerActionsUiModel>()

        if (ad.isHighlighted == true && features.isFeatureEnabled(Feature.Transport)) {
            badges += PartnerActionsUiModel(
                title = AppContainer.services().labelStore().localize(
                    StringKeys.TransportTitle.key,
                ),
                description = AppContainer.services().labelStore().localize(
                    StringKeys.TransportLink.key,
                ),
                icon = R.drawable.ic_transport,
            )
        }

        val classified = ad as? ModelClassified
        if (classified != null) {
            classified.partners?.finance?.let {
                if (features.isFeatureEnabled(Feature.Finance)) {
                    badges += PartnerActionsUiModel(
                        title = classified.partners!!.finance!!.featureName ?: "",
                        description = classified.partners!!.finance!!.nameLink ?: "",
                        icon = R.drawable.ic_finance_icon,
                    )
                }
            }
            classified.partners?.insurance?.let {
                if (features.isFeatureEnabled(Feature.Insurance)) {
                    badges += PartnerActionsUiModel(
                        title = classified.partners!!.insurance!!.featureName ?: "",
                        description = classified.partners!!.insurance!!.nameLink ?: "",
                        icon = R.drawable.ic_insurance_icon,
                    )
                }
            }
        }

        return badges
    }

    /**
     * Loading is shown first; the ad id goes to setOnline on the account service, and the answer
     * becomes either an AdReported event or a Failure state.
     */
    fun reportAd(adId: Int) {
        emitEvent(ViewEvent.ShowLoading())
        accountService.setOnline(
            adId,
            object : AccountArchiveCallback {
                override fun onOnline(service: AccountService, e: Error?) {
                    // Posting to the main looper lets emitEvent and publishState set LiveData
                    // values, which is allowed only on the main thread.
                    Handler(Looper.getMainLooper()).post {
                        // A 204 status arriving as a StatusException counts as success, the same
                        // as no error at all.
                        if (e == null || (e is ApiException.StatusException && e.code == HTTP_NO_CONTENT)) {
                            emitEvent(ViewEvent.AdReported)
                        } else {
                            publishState(ViewState.Failure(e))
                        }
                    }
                }
            },
        )
    }

    fun setProcessing(processing: Boolean) {
        this.processing = processing
    }

    /**
     * Fetches the editable form of the ad; isMyAd and choice are passed through untouched into the
     * EditAd event.
     */
    fun loadEditableAd(adId: Int, isMyAd: Boolean, choice: SelectionChoice?) {
        classifiedService.getEditClassified(
            adId,
            object : ClassifiedEditCallback {
                override fun onResult(
                    service: ClassifiedService,
                    model: ModelEditClassified?,
                    e: Error?,
                ) {
                    Handler(Looper.getMainLooper()).post {
                        if (e == null && model != null) {
                            emitEvent(ViewEvent.EditAd(model, isMyAd, choice))
                        } else {
                            // A null model without an error still fails, with UnknownError.
                            publishState(ViewState.Failure(e ?: UnknownError()))
                        }
                    }
                }
            },
        )
    }

    fun setSubscribed(subscribed: Boolean) {
        this.subscribed = subscribed
    }

    /**
     * Follows or unfollows the ad's seller by owner account id, chosen by the current followed
     * state; nothing happens without an account id. Tracking is sent before the request, so it
     * counts even when the request fails. On success only FavoriteToggled is emitted;
     * favoriteLiveSource itself is not changed here.
     */
    fun toggleFavorite() {
        val accountId = currentAd?.ownerAccount?.id ?: return

        if (isFavorite()) {
            analytics.trackEvent(TrackingEvent.RemoveFavoriteSeller)
            useCases.removeFavoriteSeller.execute(accountId) { result ->
                if (result.isSuccess) {
                    emitEvent(ViewEvent.FavoriteToggled(accountId))
                }
                // exceptionOrNull is non-null only on failure, so exactly one of the two events
                // goes out for each result.
                result.exceptionOrNull()?.let {
                    emitEvent(ViewEvent.ShowError(Error(it)))
                }
            }
        } else {
            analytics.trackEvent(TrackingEvent.AddFavoriteSeller)
            useCases.addFavoriteSeller.execute(accountId) { result ->
                if (result.isSuccess) {
                    emitEvent(ViewEvent.FavoriteToggled(accountId))
                }
                result.exceptionOrNull()?.let {
                    emitEvent(ViewEvent.ShowError(Error(it)))
                }
            }
        }
    }

    fun setChatEnabled(chatEnabled: Boolean) {
        this.chatEnabled = chatEnabled
    }

    /**
     * Read-only view, so only this class emits events.
     */
    fun events(): LiveData<Event<ViewEvent>> = eventLiveSource

    /**
     * The listing's priority is used as the id. It stays in favoritePending from the send until
     * the add or remove callback runs, and isFavoritePending reports that; the removal happens on
     * the callback's thread, before the post. An error publishes a Failure state, otherwise
     * FavoriteUpdated is emitted.
     */
    fun setAdFavorite(listing: Listing, disfavor: Boolean) {
        val id = listing.priority ?: return
        favoritePending.add(id)

        val callback = object : FavoritesCallback {
            override fun onFavoriteAdded(
                controller: FavoritesApi,
                classifiedId: Int?,
                error: Error?,
            ) {
                favoritePending.remove(id)
                Handler(Looper.getMainLooper()).post {
                    if (error != null) {
                        publishState(ViewState.Failure(error))
                    } else {
                        emitEvent(ViewEvent.FavoriteUpdated(id))
                    }
                }
            }

            // The list result has no use here and is ignored.
            override fun onFavoritesLoaded(
                controller: FavoritesApi?,
                favorites: List<ModelClassified>?,
                error: Error?,
                xiti: ModelXiti?,
            ) {
            }

            override fun onFavoriteRemoved(
                controller: FavoritesApi,
                classifiedId: Int?,
                error: Error?,
            ) {
                favoritePending.remove(id)
                Handler(Looper.getMainLooper()).post {
                    if (error != null) {
                        publishState(ViewState.Failure(error))
                    } else {
                        emitEvent(ViewEvent.FavoriteUpdated(id))
                    }
                }
            }
        }

        if (!disfavor) {
            favoritesController.removeFavorite(id, callback)
        } else {
            (listing as? ModelClassified)?.let { cla ->
                favoritesController.addFavorite(id, callback)
            }
        }
    }

    /**
     * Only own ads get a panel: any other ad, or a null or empty option list, gives the empty
     * panel. Values for which AdAction.fromValue returns null are dropped, so three values with
     * one unknown give two actions.
     */
    fun getOptionsFor(classified: ModelMyClassifiedDetails): OptionsPanel {
        if (!isMyAd() || classified.adActionsBarOptions.isNullOrEmpty()) {
            return OptionsPanel.empty()
        }
        val actions = classified.adActionsBarOptions!!.mapNotNull {
            AdAction.fromValue(it)
        }
        return OptionsPanel(actions, true)
    }

    /**
     * Own ads get the disclaimer text localized at call time; any other ad gets an empty holder.
     */
    fun getDisclaimer(): TextHolder {
        if (!isMyAd()) return TextHolder.createEmpty()
        return TextHolder(
            text = AppContainer.services().labelStore().localize(
                StringKeys.MyAdDisclaimer.key,
            ),
        )
    }

    /**
     * Uses the first entry of the options list, and getSecondaryStats the second. getOrNull keeps
     * a short or null list from throwing, so with one option the secondary stats have a null name
     * and color. Only the normal color is set.
     */
    fun getPrimaryStats(classified: ModelMyClassifiedDetails): AddOption {
        if (!isMyAd()) return AddOption.empty()

        return AddOption(
            name = classified.options?.getOrNull(0)?.label,
            details = ButtonColorScheme(
                label = null,
                normalColor = classified.options?.getOrNull(0)?.color?.colorRes,
                pressedColor = null,
            ),
        )
    }

    fun getSecondaryStats(classified: ModelMyClassifiedDetails): AddOption {
        if (!isMyAd()) return AddOption.empty()

        return AddOption(
            name = classified.options?.getOrNull(1)?.label,
            details = ButtonColorScheme(
                label = null,
                normalColor = classified.options?.getOrNull(1)?.color?.colorRes,
                pressedColor = null,
            ),
        )
    }

    fun getComparatorStateLive(): LiveData<Outcome> = comparatorStateLive

    fun isSubscribed() = subscribed

    /**
     * Non-null only when the latest state is Loaded and its ad is a ModelMyClassifiedDetails; a
     * Preview or Failure gives null, and optionsModel then gives the empty panel.
     */
    fun myClassifiedDetails(): ModelMyClassifiedDetails? {
        val state = stateLiveSource.value?.data
        return (state as? ViewState.Loaded)?.ad as? ModelMyClassifiedDetails
    }

    fun isChatEnabled() = chatEnabled

    fun showAddToComparatorError(): LiveData<Boolean> = showErrorDialog

    fun getShowAddedDialog(): LiveData<Boolean> = showAddedDialog

    fun getShowGenericErrorDialog(): LiveData<Boolean> = showGenericErrorDialog

    fun getStates(): LiveData<Resource<ViewState>> = stateLiveSource

    /**
     * Own ads only; title and background come from the status, while size and text color are left
     * null.
     */
    fun statusBadge(classified: ModelMyClassifiedDetails): AdStatusIndicatorModel {
        if (!isMyAd()) return AdStatusIndicatorModel.empty()
        val status = classified.status
        return AdStatusIndicatorModel(
            title = status?.label,
            size = null,
            textColor = null,
            backgroundColor = status?.statusColor?.colorRes,
        )
    }

    /**
     * A public ad's xiti params come first; when the ad is not a ModelClassified or has none,
     * own-ad details are tried, and any other type gives null.
     */
    fun getXiti(): ModelXiti? {
        (currentAd as? ModelClassified)?.xitiParams?.let {
            return it
        }
        return (currentAd as? ModelMyClassifiedDetails)?.xitiParams
    }

    /**
     * Each action needs the current ad's priority as an id and returns silently without it.
     * Refresh, delete, archive and options check the id before tracking, while edit tracks
     * MyAdEdit first. EditAction and OptionsAction both load the editable ad and differ only in
     * the isMyAd flag passed on, false and true; other actions do nothing.
     */
    fun onOptionSelected(action: AdAction) {
        when (action) {
            is AdAction.OnlineAction -> {
                val adId = currentAd?.priority?.toInt() ?: return
                analytics.trackEvent(TrackingEvent.MyAdRefresh)
                emitRefreshEvent(adId)
            }
            is AdAction.EditAction -> {
                analytics.trackEvent(TrackingEvent.MyAdEdit)
                val adId = currentAd?.priority?.toInt() ?: return
                loadEditableAd(adId, false, null)
            }
            is AdAction.DeleteAction -> {
                val adId = currentAd?.priority?.toInt() ?: return
                analytics.trackEvent(TrackingEvent.MyAdDelete)
                deleteAd(adId)
            }
            is AdAction.OfflineAction -> {
                val adId = currentAd?.priority?.toInt() ?: return
                analytics.trackEvent(TrackingEvent.MyAdArchive)
                archiveAd(adId)
            }
            is AdAction.OptionsAction -> {
                val adId = currentAd?.priority?.toInt() ?: return
                analytics.trackEvent(TrackingEvent.MyAdUpdate)
                loadEditableAd(adId, true, null)
            }
            else -> {
            }
        }
    }

    /**
     * Same flow as reportAd, but through deleteClassified and ending in AdDeleted.
     */
    private fun deleteAd(adId: Int) {
        emitEvent(ViewEvent.ShowLoading())
        accountService.deleteClassified(
            adId,
            object : AccountReportCallback {
                override fun onDeleted(service: AccountService, e: Error?) {
                    Handler(Looper.getMainLooper()).post {
                        if (e == null || (e is ApiException.StatusException && e.code == HTTP_NO_CONTENT)) {
                            emitEvent(ViewEvent.AdDeleted)
                        } else {
                            publishState(ViewState.Failure(e))
                        }
                    }
                }
            },
        )
    }

    /**
     * Same flow as reportAd, but through setOffline and ending in AdArchived.
     */
    private fun archiveAd(adId: Int) {
        emitEvent(ViewEvent.ShowLoading())
        accountService.setOffline(
            adId,
            object : AccountDeleteCallback {
                override fun onOffline(service: AccountService, e: Error?) {
                    Handler(Looper.getMainLooper()).post {
                        if (e == null || (e is ApiException.StatusException && e.code == HTTP_NO_CONTENT)) {
                            emitEvent(ViewEvent.AdArchived)
                        } else {
                            publishState(ViewState.Failure(e))
                        }
                    }
                }
            },
        )
    }

    /**
     * True unless viewCount is exactly 0, so a missing ad or a null count also gives true.
     */
    fun hasImages(): Boolean = !(currentAd?.viewCount == 0)

    /**
     * Must run on the main thread, since it sets comparatorStateLive.value directly. On success
     * the comparator state is set first, then a Loaded state marked true with the partner badges
     * is published; an error, or a null model without one, publishes Failure with the default
     * error.
     */
    override fun onResult(service: ClassifiedService, model: ModelClassified?, e: Error?) {
        val state = if (model != null && e == null) {
            if (isComparable(model)) {
                // A missing id becomes -1 before the comparator lookup.
                val id = model.id?.toInt() ?: -1
                val inComparator = useCases.isInComparator.execute(id)
                comparatorStateLive.value = Outcome.Toggled(inComparator)
            } else {
                comparatorStateLive.value = Outcome.Idle
            }
            ViewState.Loaded(model, true, partnerBadges(model))
        } else {
            ViewState.Failure(e ?: ErrorDefaults.defaultError)
        }
        publishState(state)
    }

    /**
     * Only a ModelClassified with an id can answer true; the answer comes from the favorites
     * controller, not from favoriteLiveSource.
     */
    fun isInFavorites(classified: Listing?): Boolean {
        val adId = (classified as? ModelClassified)?.id?.toInt() ?: return false
        return favoritesController.isFavorite(adId)
    }

    fun isProcessing() = processing

    fun isListingAd() =
        currentAd is ModelClassified || currentAd is ModelRelatedClassified

    /**
     * Asks the favorites controller with the ad's id; a listing that is not a ModelClassified, or
     * has no id, gives false.
     */
    fun isViewed(classified: Listing): Boolean {
        val cla = classified as? ModelClassified ?: return false
        return cla.id?.let { favoritesController.isFavorite(it) } ?: false
    }

    fun isDraftAd() = currentAd is ModelClassifiedDraft

    /**
     * Own ads come as either of two types; many methods here return their empty result unless this
     * is true.
     */
    fun isMyAd() =
        currentAd is ModelMyClassified || currentAd is ModelMyClassifiedDetails

    /**
     * The answer comes back through mainThreadResult, which posts it to onResult on the main
     * thread.
     */
    fun loadAd(id: Int) {
        classifiedService.getClassified(id, mainThreadResult)
    }

    /** The service answers on its own thread; the states are published on the main thread. */
    private val mainThreadResult = object : ClassifiedCallback {
        override fun onResult(service: ClassifiedService, classified: ModelClassified?, error: Error?) {
            Handler(Looper.getMainLooper()).post { this@AdViewModel.onResult(service, classified, error) }
        }
    }

    /**
     * Toggles the current ad in the comparator: an id the comparator does not hold is added,
     * otherwise it is removed. Only a ModelClassified takes part. In the remove branch the id is
     * read again and the call is skipped when it is missing.
     */
    fun updateFavoriteInBackground() {
        val classified = currentAd as? ModelClassified ?: return
        val id = classified.id?.toInt() ?: -1
        val isViewed = useCases.isInComparator.execute(id)

        if (!isViewed) {
            launchFavorite(id)
        } else {
            classified.id?.toInt()?.let { launchUnfavorite(it) }
        }
    }

    /**
     * viewModelScope runs on the main dispatcher, so setting comparatorStateLive.value here is
     * allowed, and the job is cancelled when the ViewModel is cleared. A throw skips the state
     * change, the dialog and tracking; NoInternet then raises the comparator error dialog and any
     * other failure the generic one.
     */
    private fun launchFavorite(id: Int) {
        viewModelScope.launch {
            try {
                useCases.addToComparator.execute(id)
                comparatorStateLive.value = Outcome.Toggled(true)
                showAddedDialog.postValue(true)
                analytics.trackEvent(TrackingEvent.ComparatorAdd)
            } catch (e: Exception) {
                if (e is AppException.NoInternet) {
                    showErrorDialog.postValue(true)
                } else {
                    showGenericErrorDialog.postValue(true)
                }
            }
        }
    }

    /**
     * Any failure shows the generic dialog; removal has no separate no-internet dialog.
     */
    private fun launchUnfavorite(id: Int) {
        viewModelScope.launch {
            try {
                useCases.removeFromComparator.execute(id)
                comparatorStateLive.value = Outcome.Toggled(false)
                analytics.trackEvent(TrackingEvent.ComparatorRemove)
            } catch (e: Exception) {
                showGenericErrorDialog.postValue(true)
            }
        }
    }

    /**
     * postValue, so the flag changes on a later main-loop pass, not at once.
     */
    fun dismissGenericError() {
        showGenericErrorDialog.postValue(false)
    }

    /**
     * Clears the added and comparator error dialogs but leaves the generic error flag set.
     */
    fun dismissErrorDialogs() {
        showAddedDialog.postValue(false)
        showErrorDialog.postValue(false)
    }

    /**
     * Tracks first, then wraps the string as given; Uri.parse adds no scheme, so the caller must
     * pass a full URI for the intent to resolve.
     */
    fun createPhoneIntent(phoneNumber: String): Intent {
        trackPhoneEvent()
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse(phoneNumber),
        )
    }

    /**
     * Tracks through trackWebsiteEvent, then opens the finance partner's urlLink; a missing link
     * gives an empty Uri.
     */
    fun createEmailIntent(): Intent {
        trackWebsiteEvent()
        val model = currentAd as? ModelClassified
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse(model?.partners?.finance?.urlLink ?: ""),
        )
    }

    /**
     * Tracks InsuranceClick on every call and opens the insurance partner's link, empty when
     * absent.
     */
    fun createWebsiteIntent(): Intent {
        analytics.trackEvent(TrackingEvent.InsuranceClick)
        val model = currentAd as? ModelClassified
        return Intent(
            Intent.ACTION_VIEW,
            Uri.parse(model?.partners?.insurance?.urlLink ?: ""),
        )
    }

    /**
     * Sends at most one event, chosen by language code and application type: fr has one event for
     * each of three types, de only for one type, and a null language, any other language or any
     * other type sends nothing. For example de with a type other than the one checked sends
     * nothing.
     */
    private fun trackPhoneEvent() {
        when (language()?.code) {
            "fr" -> {
                when (configuration.applicationType) {
                    ApplicationType.AGRIAFFAIRES -> {
                        trackEvent(TrackingEvent.PhoneClickAgriaffairesFr)
                    }
                    ApplicationType.MACHINERY_ZONE -> {
                        trackEvent(TrackingEvent.PhoneClickMachineryZoneFr)
                    }
                    ApplicationType.TRUCKS_CORNER -> {
                        trackEvent(TrackingEvent.PhoneClickTrucksCornerFr)
                    }
                    else -> return
                }
            }
            "de" -> {
                if (configuration.applicationType == ApplicationType.AGRIAFFAIRES) {
                    trackEvent(TrackingEvent.PhoneClickAgriaffairesDe)
                }
            }
        }
    }

    /**
     * Same table as trackPhoneEvent, with the mail click events.
     */
    private fun trackWebsiteEvent() {
        when (language()?.code) {
            "fr" -> {
                when (configuration.applicationType) {
                    ApplicationType.AGRIAFFAIRES -> {
                        trackEvent(TrackingEvent.EmailClickAgriaffairesFr)
                    }
                    ApplicationType.MACHINERY_ZONE -> {
                        trackEvent(TrackingEvent.EmailClickMachineryZoneFr)
                    }
                    ApplicationType.TRUCKS_CORNER -> {
                        trackEvent(TrackingEvent.EmailClickTrucksCornerFr)
                    }
                    else -> return
                }
            }
            "de" -> {
                if (configuration.applicationType == ApplicationType.AGRIAFFAIRES) {
                    trackEvent(TrackingEvent.EmailClickAgriaffairesDe)
                }
            }
        }
    }

    private fun trackEvent(event: TrackingEvent) = analytics.trackEvent(event)

    /**
     * Unlike dismissErrorDialogs it also emits DialogsDismissed; the generic error flag is still
     * left as it is.
     */
    fun dismissAllDialogs() {
        showAddedDialog.postValue(false)
        showErrorDialog.postValue(false)
        emitEvent(ViewEvent.DialogsDismissed)
    }

    /**
     * Nothing happens when the ad or its owner account id is missing.
     */
    fun openSellerProfile() {
        val accountId = currentAd?.ownerAccount?.id ?: return
        emitEvent(ViewEvent.OpenSellerProfile(accountId))
    }

    /**
     * Finds the first feature of the ad with the given id. No match, or a match without
     * fenvaVelType, sends nothing, while a missing title or summary becomes an empty string.
     */
    fun openOptionHelp(optionId: Int) {
        val ad = currentAd ?: return
        val relatedOption = ad.features?.firstOrNull { it.id == optionId } ?: return

        val modalType = relatedOption.fenvaVelType ?: return
        val optionTitle = relatedOption.title ?: ""
        val optionDescription = relatedOption.summary ?: ""

        emitEvent(ViewEvent.ShowOptionHelp(modalType, optionTitle, optionDescription))
    }

    /**
     * Marks the ad viewed before opening it; tracking goes through the tracker taken from
     * AppContainer rather than the injected analytics.
     */
    fun openRelatedAd(ad: ModelRelatedClassified) {
        recordViewedAd(ad)
        AppContainer.services().tracker().trackEvent(TrackingEvent.RelatedAdClick)
        emitEvent(ViewEvent.OpenRelatedAd(ad))
    }

    /**
     * The click is tracked even when there is no priority and nothing opens.
     */
    fun openSimilarAds() {
        analytics.trackEvent(TrackingEvent.SimilarAdsClick)
        currentAd?.priority?.let {
            emitEvent(ViewEvent.OpenSimilarAds(it.toInt()))
        }
    }

    /**
     * isComparable must be exactly true and the Comparator feature on; a null flag counts as
     * false.
     */
    private fun isComparable(listing: Listing): Boolean =
        listing.isComparable == true && features.isFeatureEnabled(Feature.Comparator)

    /**
     * Sets values directly, so callers must be on the main thread; every callback above posts
     * before calling it.
     */
    fun publishState(state: ViewState) {
        // The state being shown is passed along with the new one, so the Resource carries the
        // previous step as well. uiState reads only data.
        stateLiveSource.value = Resource(
            stateLiveSource.value?.data,
            state,
        )
        // After the state, the followed state is reset from the ad's isOnline for Preview and
        // Loaded and to NotFollowed for any other state, so Loading or Failure clears Followed.
        // For example a Loaded ad with isOnline true gives Followed.
        val favoriteState = when (state) {
            is ViewState.Preview -> state.ad.isOnline
            is ViewState.Loaded -> state.ad.isOnline
            else -> null
        }
        updateFavoriteState(favoriteState ?: false)
    }

    private fun updateFavoriteState(isFavorite: Boolean) {
        favoriteLiveSource.value = if (isFavorite) {
            FavoriteState.Followed
        } else {
            FavoriteState.NotFollowed
        }
    }

    /**
     * Two events back to back: an active observer gets both in order, but one that is not active
     * then receives only Refresh.
     */
    private fun emitRefreshEvent(adId: Int) {
        emitEvent(ViewEvent.ShowLoading())
        emitEvent(ViewEvent.Refresh(adId))
    }

    /**
     * isPro of the owner account; no ad, no account or a null flag gives false.
     */
    fun isVerifiedSeller(): Boolean {
        return currentAd?.ownerAccount?.isPro ?: false
    }

    /**
     * Unlike onResult, the state is built on the callback's thread and only publishState is
     * posted; own ad details never touch the comparator state. isActive goes into the Loaded state
     * as given.
     */
    fun loadMyAdDetails(id: Int, isActive: Boolean) {
        accountService.loadPreview(
            id,
            object : AccountDetailsCallback {
                override fun onDetailsLoaded(
                    service: AccountService,
                    classifiedDetails: ModelMyClassifiedDetails?,
                    e: Error?,
                ) {
                    val state = if (classifiedDetails != null && e == null) {
                        ViewState.Loaded(
                            classifiedDetails,
                            isActive,
                            partnerBadges(classifiedDetails),
                        )
                    } else {
                        ViewState.Failure(e ?: ErrorDefaults.defaultError)
                    }
                    Handler(Looper.getMainLooper()).post { publishState(state) }
                }
            },
        )
    }

    /**
     * The listing's source, or null for a null listing.
     */
    fun copyAd(classified: Listing?) = classified?.source

    /** The copy dialog confirms by id: the ad shown now is copied when it is that ad. */
    fun copyAd(adId: Int) = copyAd(currentAd?.takeIf { it.priority == adId })

    /** The upgrade offer opens this app's page in the store, as the home screen's app links do. */
    fun createUpgradeIntent(): Intent = Intent(
        Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + AppContainer.services().configuration().applicationType.getPackage())
    )

    /** Saved in the handle, so the contact chooser opens again after recreation. */
    private val contactDialogOpen: MutableLiveData<Boolean> = handle.getLiveData(
        SAVED_STATE_CONTACT_DIALOG,
        false,
    )
    private var pendingRefresh = false
    private var advert = false

    /**
     * Sets value directly, so call it on the main thread; the handle keeps the new value.
     */
    fun setContactDialogOpen(open: Boolean) {
        contactDialogOpen.value = open
    }

    /** The contact chooser was open and the ad still has a contact to offer in it. */
    fun shouldShowContactOptions(): Boolean =
        contactDialogOpen.value == true && !currentAd?.users.isNullOrEmpty()

    fun setPendingRefresh(pending: Boolean) {
        pendingRefresh = pending
    }

    fun setAdvert(advert: Boolean) {
        this.advert = advert
    }

    /** With all data an own ad reloads its details; any other ad reloads the public ad. */
    fun loadAd(id: Int, isNeedAllData: Boolean) {
        // isMyAd reads currentAd, so the choice follows the ad already shown, not the id passed
        // in.
        if (isNeedAllData && isMyAd()) loadMyAdDetails(id, true) else loadAd(id)
    }

    /** The positive button of the comparator dialogs opens the comparator. */
    fun onComparatorDialogConfirmed() {
        // The flags are posted and change on a later main-loop pass, after the OpenComparator
        // event has already been set.
        dismissErrorDialogs()
        emitEvent(ViewEvent.OpenComparator)
    }

    fun onShippingServiceClicked() {
        // The ad's priority goes into the event as is; without one nothing is emitted.
        currentAd?.priority?.let { emitEvent(ViewEvent.OpenShippingService(it)) }
    }

    /**
     * Any string becomes a VIEW intent; Uri.parse does no checking.
     */
    fun createBrowserIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    /** Ids whose favorite add or remove was sent and has not been answered yet. */
    private val favoritePending = mutableSetOf<Int>()

    /**
     * A null listing or priority never matches, since the set holds only ids that were present.
     */
    fun isFavoritePending(listing: Listing?): Boolean = listing?.priority in favoritePending

    /**
     * The contact section follows the ad's content: a public ad gives Loaded with the seller's
     * follow button (hidden while the followed state loads); anything else is passed on.
     */
    fun contactUiState(): LiveData<UiState> = Transformations.map(uiState) { state ->
        val ad = (state as? UiState.Content)?.details as? ModelClassified
        // Content holding an ad that is not a ModelClassified stays Content, and a null uiState
        // value becomes Empty.
        if (state is UiState.Content && ad != null) {
            UiState.Loaded(
                ad,
                UiState.ContactConfig(
                    if (state.favorite == FavoriteState.Loading) null else ButtonColorScheme(null, null, null)
                )
            )
        } else state ?: UiState.Empty
    }

    /** The seller button was tapped again: the follow request is sent again. */
    fun retryContact() = toggleFavorite()

    /** After login the section's follow request is sent. */
    fun requestContact() = toggleFavorite()

    /** The seller's page in the dealer directory. */
    fun createStoreIntent(): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(currentAd?.ownerAccount?.dealerDirectoryUrl ?: ""))

    /** The ad's property rows in display order, each with its value. */
    fun propertyItems(): List<FieldItem> =
        currentAd?.attributeFilters?.map { (property, value) -> FieldItem(property, value) } ?: emptyList()

    /** Options bar of the own ad shown now. */
    fun optionsModel(): OptionsPanel = myClassifiedDetails()?.let { getOptionsFor(it) } ?: OptionsPanel.empty()

    /** The header shows the vendor price instead of the public price on the user's own ads. */
    fun headerConfiguration(): Boolean = isMyAd()

    /** The option at this position of the own ad's options bar. */
    fun onOptionSelected(index: Int) {
        // An index outside the panel, or an empty panel because the shown ad is not a Loaded own
        // ad, does nothing. For example index 1 of a panel with edit then delete runs the delete
        // flow.
        optionsModel().options.getOrNull(index)?.let { onOptionSelected(it) }
    }

    /** No chat with oneself: own ads and drafts hide the chat button. */
    fun isChatHidden(): Boolean = isMyAd() || isDraftAd()

    /** The boost bar of an own ad: its options under the options title, with a cancel entry. */
    fun bottomActionsModel(classified: ModelMyClassifiedDetails): MyAdActionsBarUiModel =
        MyAdActionsBarUiModel(
            AppContainer.services().labelStore().localize(StringKeys.ActionOptions.key),
            AppContainer.services().labelStore().localize(StringKeys.Cancel.key),
            getOptionsFor(classified)
        )

    /** A partner badge's action runs as the same option of the ad. */
    fun onAdAction(action: AdAction) = onOptionSelected(action)

    /**
     * Builds the ViewModel from AppContainer's services and the handle the saved-state factory
     * supplies; whatever class is requested, an AdViewModel is returned under an unchecked cast.
     */
    class Factory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle,
        ): T {
            return AdViewModel(
                AppContainer.services().favoritesController(),
                AppContainer.services().accountService,
                AppContainer.services().classifiedService,
                AppContainer.useCases(),
                AppContainer.services().tracker(),
                AppContainer.features(),
                AppContainer.services().viewedAdsController(),
                AppContainer.services().configuration(),
                handle,
            ) as T
        }
    }

    /**
     * HTTP_NO_CONTENT is the 204 status that the account callbacks accept as success. The handle
     * keys are the names saved values are stored under, so changing one means a value saved before
     * the change is not found on restore.
     */
    companion object {
        private const val HTTP_NO_CONTENT = 204
        private const val SAVED_STATE_COMPARATOR = "AdFragmentViewModel_SAVED_STATE_COMPARATOR"
        private const val SAVED_STATE_SHOW_ADDED_COMPARATOR_DIALOG =
            "AdFragmentViewModel_SAVED_STATE_SHOW_ADDED_COMPARATOR_DIALOG"
        private const val SAVED_STATE_ADD_TO_COMPARATOR_ERROR_DIALOG =
            "AdFragmentViewModel_SAVED_STATE_ADD_TO_COMPARATOR_ERROR_DIALOG"
        private const val SAVED_STATE_GENERIC_ERROR_DIALOG =
            "AdFragmentViewModel_SAVED_STATE_GENERIC_ERROR_DIALOG"
        private const val SAVED_STATE_CONTACT_DIALOG = "AdFragmentViewModel_SAVED_STATE_CONTACT_DIALOG"
    }
}
