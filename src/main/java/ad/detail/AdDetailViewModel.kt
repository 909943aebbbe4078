package ad.detail

import ad.view.AdViewUIModel
import advert.Listing
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.account.AccountDetailsCallback
import app.account.AccountService
import app.adoption.AppException
import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import app.classified2.ClassifiedCallback
import app.classified2.ClassifiedEditCallback
import app.classified2.ClassifiedService
import app.comparator.Outcome
import app.di2.UseCases
import app.order.SelectionChoice
import app.state3.Event
import app.user.FeatureToggleRepository
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import favorites.FavoritesApi
import favorites.FavoritesCallback
import features.Feature
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import sections.SectionKind
import viewedads.ViewedAdsController

/**
 * The view model of the sections version of the ad page (AdDetailFragment), shared by its section
 * fragments. It shows the listing the page was opened with at once, then loads the full ad (the
 * public ad, or the owner's details for an own ad; a draft is shown as it is), and runs the page's
 * favourite, comparator and share actions.
 */
class AdDetailViewModel(
    /** The listing the page was opened with. */
    val listing: Listing?,
    private val hideDealerButton: Boolean,
    /** Opened from a list that only knows the ad's id and title (a message thread). */
    val isOpenedFromList: Boolean,
    private val classifiedService: ClassifiedService,
    private val accountService: AccountService,
    private val favorites: FavoritesApi,
    private val useCases: UseCases,
    private val analytics: ServiceGroup,
    private val features: FeatureToggleRepository,
    private val viewedAds: ViewedAdsController,
    handle: SavedStateHandle
) : ViewModel() {

    /** The ad shown: the opened listing until the full ad is loaded. */
    var currentAd: Listing? = listing
        private set

    /** An ad of the user's own catalogue. */
    val isMyClassified: Boolean
        get() = listing is ModelMyClassified || listing is ModelMyClassifiedDetails

    private val mutableAdState = MutableStateFlow<AdState>(AdState.Empty)
    val adState: Flow<AdState> get() = mutableAdState

    /**
     * The states the sections are told, in order (gallery, header, then the ad); every collector
     * gets the whole current list, and the next one when the ad changes.
     */
    private val sectionStates = MutableStateFlow<List<AdDetailState>>(listOf(AdDetailState.Idle))

    @OptIn(ExperimentalCoroutinesApi::class)
    val state: Flow<AdDetailState> = sectionStates.flatMapLatest { it.asFlow() }

    /** The details modal's state: Loading, then Shown or Hidden with the ad, or Error. */
    private val mutableCurrentAdFlow = MutableStateFlow<AdDetailState>(AdDetailState.Loading)
    val currentAdFlow: Flow<AdDetailState> get() = mutableCurrentAdFlow

    private val mutableActions = MutableLiveData<Event<AdDetailAction>>()
    val actions: LiveData<Event<AdDetailAction>> get() = mutableActions

    /** One-shot effects of the related-ads section. */
    private val mutableEffects = MutableLiveData<Event<AdEffect>>()
    val effects: LiveData<Event<AdEffect>> get() = mutableEffects

    /** Idle when the ad cannot be compared, else whether it is in the comparator. */
    private val mutableComparator = MutableStateFlow<Outcome>(Outcome.Idle)
    val comparatorFlow: StateFlow<Outcome> get() = mutableComparator

    private val mutableFavorite = MutableStateFlow(false)
    val favoriteFlow: Flow<Boolean> get() = mutableFavorite

    /** Dialog flags, saved so a dialog that was showing comes back after recreation. */
    private val addedDialog: MutableLiveData<Boolean> = handle.getLiveData(SAVED_ADDED_DIALOG, false)
    val showAddedComparatorDialog: LiveData<Boolean> get() = addedDialog
    private val comparatorErrorDialog: MutableLiveData<Boolean> = handle.getLiveData(SAVED_COMPARATOR_ERROR_DIALOG, false)
    val showAddToComparatorErrorDialog: LiveData<Boolean> get() = comparatorErrorDialog
    private val genericErrorDialog: MutableLiveData<Boolean> = handle.getLiveData(SAVED_GENERIC_ERROR_DIALOG, false)
    val showGenericErrorDialog: LiveData<Boolean> get() = genericErrorDialog
    private val infoDialog = MutableStateFlow(handle.get<Boolean>(SAVED_INFO_DIALOG) ?: false)
    val showInfoDialog: Flow<Boolean> get() = infoDialog
    private val savedState = handle

    /** Raised while the contact chooser of the actions section is open; saved with the page. */
    private val contactDialogOpen: MutableLiveData<Boolean> = handle.getLiveData(SAVED_CONTACT_DIALOG, false)

    init {
        when (listing) {
            null -> publishFailure(null)
            is ModelClassifiedDraft -> publishAd(listing)
            else -> {
                publishAd(listing)
                listing.priority?.let { loadAd(it, false) }
            }
        }
    }

    fun isPreviewMode(): Boolean = listing is ModelClassifiedDraft

    fun isDetailMode(): Boolean = listing != null && !isPreviewMode() && !isMyClassified

    /** An own ad is the root page of the account pane. */
    fun isRootScreen(): Boolean = isMyClassified

    /** A draft is shown inside the insertion wizard, whose own toolbar leads back. */
    fun isEmbeddedScreen(): Boolean = isPreviewMode()

    /** A professional account sees the dealer price in the header. */
    fun isDealer(): Boolean = isLoggedIn() && !hideDealerButton

    fun tracksAdDetail(): Boolean = isDetailMode()

    /** No session, or a session without an enabled account, is not logged in. */
    fun isLoggedIn(): Boolean =
        AppContainer.repositories().sessionRepo.session?.accountEnabled ?: false

    /** The ad the sections show (the location section builds its map from it). */
    val advert: Listing? get() = currentAd

    /** Own ads and drafts under preview open no map from their location, as on the legacy page. */
    val readOnly: Boolean get() = isMyClassified || isPreviewMode()

    /** The comparator feature is on and the ad shown can be compared. */
    val isComparatorEnabled: Boolean
        get() = currentAd?.isComparable == true && features.isFeatureEnabled(Feature.Comparator)

    /** The ad shown is locked (its focus flag). */
    val isLocked: Boolean get() = currentAd?.isLocked ?: false

    /** Loads the ad again: the owner's details for an own ad, the public ad otherwise. */
    fun loadAd(id: Int, refresh: Boolean) {
        if (refresh) sectionStates.value = listOf(AdDetailState.Refreshing(currentAd))
        mutableAdState.value = AdState.Loading
        mutableCurrentAdFlow.value = AdDetailState.Loading
        if (isMyClassified) {
            accountService.loadPreview(id, object : AccountDetailsCallback {
                override fun onDetailsLoaded(service: AccountService, details: ModelMyClassifiedDetails?, error: Error?) {
                    onMain { if (details != null && error == null) publishAd(details) else publishFailure(error) }
                }
            })
        } else {
            classifiedService.getClassified(id, object : ClassifiedCallback {
                override fun onResult(service: ClassifiedService, classified: ModelClassified?, error: Error?) {
                    onMain { if (classified != null && error == null) publishAd(classified) else publishFailure(error) }
                }
            })
        }
    }

    /** The services answer on their own thread; the page's states change on the main thread. */
    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    private fun publishAd(ad: Listing) {
        currentAd = ad
        val model = AdViewUIModel.create(ad, screenOf(ad))
        val id = ad.priority
        mutableComparator.value = if (id != null && ad.isComparable == true && features.isFeatureEnabled(Feature.Comparator)) {
            Outcome.Toggled(useCases.isInComparator.execute(id))
        } else {
            Outcome.Idle
        }
        mutableFavorite.value = id?.let { favorites.isFavorite(it) } ?: (ad.isOnline == true)
        val gallery = if (isPreviewMode()) AdDetailState.Hidden(model, ad) else AdDetailState.Visible(model, ad)
        val header = if (isMyClassified) AdDetailState.Collapsed(ad) else AdDetailState.Expanded(ad)
        sectionStates.value = listOf(gallery, header, AdDetailState.Loaded(model, ad))
        mutableCurrentAdFlow.value = if (ad.features.isNullOrEmpty()) AdDetailState.Hidden(model, ad) else AdDetailState.Shown(model)
        mutableAdState.value = AdState.Success(ad, model, mainSections(), bottomSections())
    }

    private fun publishFailure(error: Error?) {
        val ad = currentAd
        val model = ad?.let { AdViewUIModel.create(it, screenOf(it)) }
        sectionStates.value = listOf(AdDetailState.Failed)
        mutableCurrentAdFlow.value = AdDetailState.Error(model)
        mutableAdState.value = AdState.Error(ad, model, mainSections(), bottomSections())
        // A page opened with no listing has nothing to show, so no error is reported over it.
        if (ad != null || error != null) genericErrorDialog.value = true
    }

    private fun screenOf(ad: Listing): Class<*> = when (ad) {
        is ModelClassifiedDraft -> ModelClassifiedDraft::class.java
        is ModelMyClassifiedDetails -> ModelMyClassifiedDetails::class.java
        is ModelMyClassified -> ModelMyClassified::class.java
        else -> ModelClassified::class.java
    }

    /** A draft shows only what it describes; an own ad has no contact, partner or banner. */
    private fun mainSections(): List<SectionKind> = when {
        isPreviewMode() -> listOf(SectionKind.Gallery, SectionKind.Header, SectionKind.Details, SectionKind.Location)
        isMyClassified -> listOf(SectionKind.Gallery, SectionKind.Header, SectionKind.Details, SectionKind.Location)
        else -> listOf(
            SectionKind.Gallery, SectionKind.Header, SectionKind.Actions, SectionKind.Contact,
            SectionKind.Details, SectionKind.Location, SectionKind.Partners, SectionKind.TopBanner
        )
    }

    private fun bottomSections(): List<SectionKind> =
        if (isDetailMode()) listOf(SectionKind.RelatedAds, SectionKind.BottomBanner) else emptyList()

    private fun emit(action: AdDetailAction) {
        mutableActions.value = Event(action)
    }

    /** The intent that opens a link of the header (a deep link or web address); null without one. */
    fun createViewIntent(id: String?): Intent? =
        id?.takeIf { it.isNotBlank() }?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }

    fun setLoadingFlag(open: Boolean) {
        contactDialogOpen.value = open
    }

    /** Loads the ad's editable form; the page's owner opens the edit screen with it. */
    fun editClassified(id: Int, isMyAd: Boolean, choice: SelectionChoice?) {
        classifiedService.getEditClassified(id, object : ClassifiedEditCallback {
            override fun onResult(service: ClassifiedService, model: ModelEditClassified?, e: Error?) {
                onMain {
                    if (model != null && e == null) emit(AdDetailAction.EditAd(model, isMyAd, choice))
                    else genericErrorDialog.value = true
                }
            }
        })
    }

    /** Adds the ad to the comparator, or takes it out when it is there. */
    fun toggleComparator() {
        val id = currentAd?.priority ?: return
        if (mutableComparator.value == Outcome.Idle) return
        viewModelScope.launch {
            if (useCases.isInComparator.execute(id)) {
                try {
                    useCases.removeFromComparator.execute(id)
                    mutableComparator.value = Outcome.Toggled(false)
                    analytics.trackEvent(TrackingEvent.ComparatorRemove)
                } catch (e: Exception) {
                    genericErrorDialog.value = true
                }
            } else {
                try {
                    useCases.addToComparator.execute(id)
                    mutableComparator.value = Outcome.Toggled(true)
                    addedDialog.value = true
                    analytics.trackEvent(TrackingEvent.ComparatorAdd)
                } catch (e: Exception) {
                    // No connection has its own dialog; any other failure the generic one.
                    if (e is AppException.NoInternet) comparatorErrorDialog.value = true
                    else genericErrorDialog.value = true
                }
            }
        }
    }

    /**
     * An own ad is shared by the account screen (ShareAd); any other ad by the page itself, with
     * the gallery's picture (ShareIntent, the site being the ad address's host).
     */
    fun shareAd() {
        val ad = currentAd ?: return
        val url = ad.url
        analytics.trackEvent(TrackingEvent.AdShared)
        if (isMyClassified) {
            ad.priority?.let { emit(AdDetailAction.ShareAd(it, ad.currency, url?.toString())) }
        } else {
            emit(AdDetailAction.ShareIntent(url?.toString(), ad.currency, url?.host))
        }
    }

    /** Adds the ad to the favourites, or removes it when it is one. */
    fun onFavoriteClicked() {
        val id = currentAd?.priority ?: return
        val callback = object : FavoritesCallback {
            override fun onFavoritesLoaded(controller: FavoritesApi?, favorites: List<ModelClassified>?, e: Error?, xiti: ModelXiti?) = Unit

            override fun onFavoriteAdded(controller: FavoritesApi, id: Int?, e: Error?) {
                if (e == null) {
                    mutableFavorite.value = true
                    analytics.trackEvent(TrackingEvent.FavoriteAdded)
                } else onMain { genericErrorDialog.value = true }
            }

            override fun onFavoriteRemoved(controller: FavoritesApi, integer: Int?, e1: Error?) {
                if (e1 == null) {
                    mutableFavorite.value = false
                    analytics.trackEvent(TrackingEvent.FavoriteRemoved)
                } else onMain { genericErrorDialog.value = true }
            }
        }
        if (mutableFavorite.value) favorites.removeFavorite(id, callback) else favorites.addFavorite(id, callback)
    }

    /** A related ad opens on top of this page (CalmeNoFragment); it counts as viewed. */
    fun onRelatedAdClicked(classified: ModelRelatedClassified) {
        classified.priority?.let { viewedAds.markViewed(it) }
        analytics.trackEvent(TrackingEvent.RelatedAdClick)
        mutableEffects.value = Event(AdEffect.OpenAd(classified))
    }

    /** The comparator dialogs' open button: the comparator opens once the user is logged in. */
    fun onShowComparatorClicked() {
        onComparatorDialogClosed()
        emit(AdDetailAction.Loading)
    }

    fun onComparatorDialogClosed() {
        addedDialog.value = false
        comparatorErrorDialog.value = false
    }

    fun onGenericErrorDialogClosed() {
        genericErrorDialog.value = false
    }

    fun onInfoDialogConfirmed() {
        onInfoDialogClosed()
    }

    fun onInfoDialogClosed() {
        infoDialog.value = false
        savedState[SAVED_INFO_DIALOG] = false
    }

    /** The confirm dialog (ShowDialog) was accepted for the ad of that id: reload it. */
    fun onDialogConfirmed(id: Int) {
        loadAd(id, true)
    }

    class Factory(
        private val listing: Listing?,
        private val hideDealerButton: Boolean,
        private val isOpenedFromList: Boolean,
        owner: SavedStateRegistryOwner
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            AdDetailViewModel(
                listing,
                hideDealerButton,
                isOpenedFromList,
                AppContainer.services().classifiedService,
                AppContainer.services().accountService,
                AppContainer.services().favoritesController(),
                AppContainer.useCases(),
                AppContainer.services().tracker(),
                AppContainer.features(),
                AppContainer.services().viewedAdsController(),
                handle
            ) as T
    }

    companion object {
        private const val SAVED_ADDED_DIALOG = "AdDetailViewModel_SAVED_ADDED_DIALOG"
        private const val SAVED_COMPARATOR_ERROR_DIALOG = "AdDetailViewModel_SAVED_COMPARATOR_ERROR_DIALOG"
        private const val SAVED_GENERIC_ERROR_DIALOG = "AdDetailViewModel_SAVED_GENERIC_ERROR_DIALOG"
        private const val SAVED_INFO_DIALOG = "AdDetailViewModel_SAVED_INFO_DIALOG"
        private const val SAVED_CONTACT_DIALOG = "AdDetailViewModel_SAVED_CONTACT_DIALOG"
    }
}
