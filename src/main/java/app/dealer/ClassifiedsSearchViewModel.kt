/*
 * Backs a dealer's classified-ads search screen. It loads a dealer, then that dealer's search
 * results, mixes ad slots taken from the results' ad parameters into the list, and publishes the
 * outcome through three LiveData streams. Use-case callbacks write searchResults and filters, and
 * updateSearchResults then builds the slot list, stores it in items, derives visibleItems and
 * posts a Loaded state. The view state also carries the premium flag: postViewState(true) sets
 * Loading, which isLoading later reads to choose between follow and unfollow in trackDealerView.
 * Favorite and viewed checks go to the injected controllers, and single outcomes are sent as
 * events.
 */
package app.dealer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.adoption.AdLoader
import app.adoption.AdSlotState
import app.adoption.SearchResultState
import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import ads.PrimaryAdLoader
import ads.SecondaryAdLoader
import core.AppContainer
import app.di2.UseCases
import favorites.FavoritesCallback
import favorites.FavoritesApi
import app.state3.Event
import app.state3.Resource
import viewedads.ViewedAdsController
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.ModelSort
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealerAddress

class ClassifiedsSearchViewModel(
    private val favoritesController: FavoritesApi,
    private val viewedAdsController: ViewedAdsController,
    private val useCases: UseCases,
    private val analytics: ServiceGroup,
) : ViewModel() {

    /**
     * Each stream is created lazily on first access, and all writes use setValue, so every poster
     * must run on the main thread.
     */
    private val uiStateLiveData by lazy { MutableLiveData<Resource<SearchUiState>>() }
    private val eventLiveData by lazy { MutableLiveData<Event<SearchEvent>>() }

    private val viewStateLiveData by lazy { MutableLiveData<FavoriteState>() }

    var searchQuery: ModelSearchQuery? = null
    var selectedModel: AdSlotState? = null
    var searchResults: ModelSearchResults? = null
    var filters: List<ModelFilter>? = null
    var dealerId: Int? = null
    var dealer: ModelDealer? = null
    var dealerAddress: ModelDealerAddress? = null

    var sorts: List<ModelSort>? = null

    var isDealerSelected = false

    /**
     * Full list of the loaded pages, ad slots included, in list order; it is replaced on a first
     * page and appended to on later pages.
     */
    var items: MutableList<AdSlotState>? = null
        private set
    /**
     * Derived from items by updateVisibleItems; it drops ad slots whose loader is not ready yet.
     */
    var visibleItems: MutableList<AdSlotState>? = null
        private set

    var isFirstPage = true
    var isRefreshable = true

    val viewState: LiveData<FavoriteState>
        get() = viewStateLiveData

    val uiState: LiveData<Resource<SearchUiState>>
        get() = uiStateLiveData

    val events: LiveData<Event<SearchEvent>>
        get() = eventLiveData

    /**
     * True only after postViewState(true), which updateDealer and fetchDealer call for a premium
     * dealer.
     */
    private val isLoading: Boolean
        get() = viewStateLiveData.value is FavoriteState.Loading

    private fun postEvent(event: SearchEvent) {
        this.eventLiveData.value = Event(event)
    }

    private fun buildListItems(
        ads: List<ModelClassified>,
        adParams: ModelAdParams?,
        withLeaderboard: Boolean
    ): MutableList<AdSlotState> {

        // Classifieds come first; ad slots are then inserted at positions taken from the ad
        // formats, so every later insert shifts the entries after it.
        val result: MutableList<AdSlotState> = ads.map { item ->
            AdSlotState.ClassifiedLoaded(item)
        }.toMutableList()

        // With no ad params the plain classified list is returned unchanged.
        adParams?.params ?: return result

        var offset = 0

        // Leaderboard is always the first item
        if (withLeaderboard) {
            val adFormat = adParams.params.adServerFormats?.leaderboard
            if (adFormat != null) {
                val loader =  AdLoader.PrimaryLoaderState(PrimaryAdLoader())
                result.add(0, AdSlotState.AdLoaded(adFormat, AdFormatType.Leaderboard, loader))
                offset += 1
            }
        }

        // Start must match also the offset which includes leaderboard
        adParams.params.adServerFormats?.top?.let {
            // starts is 1-based. Example: five classifieds plus a leaderboard give size 6 and
            // offset 1, so starts = 3 gives index 3 and the slot lands just before the third
            // classified. Indexes outside 0 until size are skipped.
            it.starts?.toInt()?.minus(1)?.plus(offset)?.let { i ->
                if (i < result.size && i >= 0) {
                    val loader = AdLoader.SecondaryLoaderState(SecondaryAdLoader())
                    result.add(i, AdSlotState.AdLoaded(it, AdFormatType.Top, loader))
                }
            }
        }

        adParams.params.adServerFormats?.parallax?.let {
            // Offset counts only the leaderboard, so an earlier top insert at a lower index moves
            // the classifieds this start refers to.
            it.starts?.toInt()?.minus(1)?.plus(offset)?.let { i ->
                if (i < result.size && i >= 0) {
                    val loader =  AdLoader.PrimaryLoaderState(PrimaryAdLoader())
                    result.add(i, AdSlotState.AdLoaded(it, AdFormatType.Parallax, loader))
                }
            }
        }

        adParams.params.adServerFormats?.middle?.let { adItem ->
            adItem.starts?.toInt()?.minus(1)?.plus(offset)?.let { i ->
                if (i < result.size && i >= 0) {
                    val loader =  AdLoader.SecondaryLoaderState(SecondaryAdLoader())
                    result.add(i, AdSlotState.AdLoaded(adItem, AdFormatType.Middle, loader))
                }
            }
        }

        // Repeats from the start index every step positions while the index is below the size. The
        // size grows by one with each insert, so starts = 2 and step = 4 over a list of 6 insert
        // at indexes 2 and 6.
        adParams.params.adServerFormats?.others?.let { adItem ->
            adItem.starts?.toInt()?.minus(1)?.plus(offset)?.let { start ->
                adParams.params.adServerFormats?.others?.step?.toInt()?.let { step ->
                    var i = start
                    while (i < result.size && i >= 0) {
                        val loader =  AdLoader.SecondaryLoaderState(SecondaryAdLoader())
                        result.add(i, AdSlotState.AdLoaded(adItem, AdFormatType.Others, loader))
                        i += step
                    }
                }
            }
        }

        return result
    }

    /**
     * Returns a copy with an Unset slot holding the given number. The slot goes at index 1 when
     * the list opens with a leaderboard, otherwise at index 0, including on an empty list.
     */
    private fun insertItem(list: List<AdSlotState>, index: Int):
            MutableList<AdSlotState> {

        val mutableList = list.toMutableList()

        val item = list.getOrNull(0)

        val offset = if (mutableList.isEmpty() ||
            item !is AdSlotState.AdLoaded || item.type != AdFormatType.Leaderboard
        ) 0 else 1
        mutableList.add(offset, AdSlotState.Unset(index))
        return mutableList
    }

    /**
     * isFirstPage decides replace or append; when items is still null, an append page is silently
     * dropped before visibleItems is recomputed.
     */
    private fun applyItems(list: List<AdSlotState>, isFirstPage: Boolean) {
        if (isFirstPage) {
            items = list.toMutableList()
        } else {
            this.items?.addAll(list)
        }
        updateVisibleItems()
    }

    private fun postViewState(state: Boolean) {
        viewStateLiveData.value = if (state) {
            FavoriteState.Loading
        } else {
            FavoriteState.Idle
        }
    }

    /**
     * Keeps the `loadingState` field of the current Resource and replaces only the state.
     */
    private fun postUiState(state: SearchUiState) {
        val previous = uiStateLiveData.value?.loadingState
        this.uiStateLiveData.value = Resource(previous, state)
    }

    private fun updateSearchResults() {
        // A page counts as first when its offset is 0 or its classifieds are null or empty, so
        // only these pages get a leaderboard and the Unset header slot.
        val firstPage = searchResults?.offset == 0 || searchResults?.classifieds?.isEmpty() != false

        searchResults?.let { item ->
            var listItems = buildListItems(item.classifieds, item.adParams, firstPage)

            if (firstPage) {
                searchResults?.nbClassifieds?.let {
                    listItems = insertItem(listItems, it)
                }
            }

            // Stored items keep the ad slots, while the Loaded state below lists only this page's
            // non-ad entries, not the accumulated pages.
            applyItems(listItems, firstPage)

            val state = SearchUiState.Loaded(
                metadata = item,
                list = listItems.filterNot { it is AdSlotState.AdLoaded },
                filters = filters
            )
            postUiState(state)
        }
    }

    /**
     * Posts Loading only for a first page. On success it stores the dealer and, when the dealer id
     * and the searchQuery property (not this parameter) are both set, starts a first-page dealer
     * search using dealerAddress's id.
     */
    fun fetchDealer(dealerId: Int, addressId: Int?, searchQuery: ModelSearchQuery, isFirstPage: Boolean) {
        if (isFirstPage) {
            val state = SearchUiState.Loading
            postUiState(state)
        }
        useCases.dealer().loadDealers(dealerId, addressId, searchQuery) { result ->

            result
                .onSuccess { dealer ->
                    this.dealer = dealer
                    dealer.id?.toInt()?.let { dealerId ->
                        this.searchQuery?.let { query ->
                            fetchSearchDealer(dealerId, dealerAddress?.id, query, true)
                        }
                    }
                    // Runs whether or not the search above started, and marks the view state from
                    // the dealer's own premium flag.
                    postViewState(dealer.isPremium == true)
                }

            result.onFailure {
                val error = Error(it)
                val state = SearchUiState.Failure(error)
                postUiState(state)
            }
        }
    }

    /**
     * Only classifieds with an id can be favorites; ad and Unset slots always report false.
     */
    fun isFavorite(adSlotState: AdSlotState): Boolean =
        if (adSlotState is AdSlotState.ClassifiedLoaded) {
            adSlotState.classified.id?.let {
                favoritesController.isFavorite(it.toInt())
            } ?: false
        } else {
            false
        }

    fun isFavoriteToggleable(adSlotState: AdSlotState): Boolean {
        return if (adSlotState is AdSlotState.ClassifiedLoaded) {
            // The id must be present, but the decision itself is canAddFavorite on the whole
            // classified.
            return adSlotState.classified.id?.let {
                favoritesController.canAddFavorite(adSlotState.classified)
            } ?: false
        } else {
            false
        }
    }

    /**
     * Results go out as a ClassifiedsLoaded event carrying either the data or an Error, never
     * through uiState.
     */
    fun fetchClassifieds(page: Int, query: ModelSearchQuery) {
        useCases.classifieds().execute(page, query) { result ->
            result.onSuccess { data ->
                postEvent(SearchEvent.ClassifiedsLoaded(data, null))
            }
            result.onFailure {
                val error = Error(it)
                postEvent(SearchEvent.ClassifiedsLoaded(null, error))
            }
        }
    }

    /**
     * Passes the classified's priority to markViewed and returns true only when the slot is a
     * classified with a non-null priority.
     */
    fun trackViewedAd(state: AdSlotState): Boolean {
        state as? AdSlotState.ClassifiedLoaded ?: return false
        return state.classified.priority?.let {
            viewedAdsController.markViewed(it)
            true
        } ?: false
    }

    fun unwrapItem(item: AdSlotState?): AdSlotState? {
        item ?: return null
        // When the classified carries an alternative that is itself a ModelClassified, a new slot
        // wrapping that alternative is returned in place of the original.
        if (item is AdSlotState.ClassifiedLoaded) {
            (item.classified.alternative as? ModelClassified)?.let {
                return AdSlotState.ClassifiedLoaded(it)
            }
        }
        return item
    }

    /**
     * Uses the parent dealer's premium flag, not the given dealer's; a null dealer or parent posts
     * Idle and returns null.
     */
    fun updateDealer(dealer: ModelDealer?): ModelDealer? {
        val parent = dealer?.parent
        val isPremium = parent?.isPremium == true
        postViewState(isPremium)
        return parent
    }

    fun updateVisibleItems() {
        visibleItems = items?.filter {
            it !is AdSlotState.AdLoaded || it.loader.isReady
        }?.toMutableList()
    }

    /**
     * On success, Success sets only searchResults, SuccessWithFilters sets filters as well, and
     * any other state keeps the previous results, which are still rebuilt and posted again.
     */
    fun fetchSearchDealer(dealerId: Int, addressId: Int?, searchQuery: ModelSearchQuery, isFirstPage: Boolean) {

        if (isFirstPage) {
            val state = SearchUiState.Loading
            postUiState(state)
        }

        useCases.searchDealer().execute(
            dealerId, addressId, searchQuery, viewModelScope
        ) { result ->

            result.onSuccess { state ->
                when (state) {
                    is SearchResultState.Success -> this.searchResults = state.ads
                    is SearchResultState.SuccessWithFilters -> {
                        this.searchResults = state.ads
                        this.filters = state.filters
                    }
                    else -> Unit
                }
                updateSearchResults()
            }

            result.onFailure {
                val error = Error(it)
                val state = SearchUiState.Failure(error)
                postUiState(state)
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun setIgnoredFlag(isAlwaysIgnored: Boolean) {
    }

    @Suppress("UNUSED_PARAMETER")
    fun setUnusedFlag(isNeverSwiped: Boolean) {
    }

    /**
     * Returns the list index of the first classified whose id matches, or null for a null id, a
     * null or empty list, or no match.
     */
    fun findItemIndex(adId: Int?, items: List<AdSlotState>?): Int? {
        if (adId == null || items == null || items.isEmpty()) return null
        return items.indexOfFirst {
            it is AdSlotState.ClassifiedLoaded && it.classified.id?.toInt() == adId
        }.takeIf { index ->
            index != -1
        }
    }

    /**
     * isFavorite is the requested new state: true adds and false removes. Slots that are not
     * classifieds, or have no id, are ignored.
     */
    fun toggleFavorite(adSlotState: AdSlotState, isFavorite: Boolean) {
        if (adSlotState is AdSlotState.ClassifiedLoaded) {
            val adId = adSlotState.classified.id?.toInt() ?: return
            val callback = object : FavoritesCallback {

                override fun onFavoritesLoaded(
                    controller: FavoritesApi?,
                    favorites: List<ModelClassified>?,
                    error: Error?,
                    apiXiti: ModelXiti?,
                ) {
                }

                override fun onFavoriteAdded(
                    controller: FavoritesApi,
                    id: Int?,
                    error: Error?,
                ) {
                    // Either callback posts Failed when an error is reported, otherwise
                    // FavoriteToggled with the id captured above, not the id passed back.
                    postEvent(error?.let { SearchEvent.Failed(error) } ?: SearchEvent.FavoriteToggled(adId))
                }

                override fun onFavoriteRemoved(
                    controller: FavoritesApi,
                    id: Int?,
                    error: Error?,
                ) {
                    postEvent(error?.let { SearchEvent.Failed(error) } ?: SearchEvent.FavoriteToggled(adId))
                }
            }
            if (!isFavorite) {
                favoritesController.removeFavorite(adId, callback)
            } else {
                favoritesController.addFavorite(adId, callback)
            }
        }
    }

    /**
     * Both lists become null, so any later append page is dropped until a first page sets items
     * again.
     */
    fun clearItems() {
        items = null
        visibleItems = null
    }

    fun isViewed(adSlotState: AdSlotState): Boolean =
        if (adSlotState is AdSlotState.ClassifiedLoaded) {
            adSlotState.classified.id?.let {
                viewedAdsController.isViewed(it.toInt())
            } ?: false
        } else {
            false
        }

    // Position among the shown items: ads whose loader is not ready are skipped
    fun getDisplayIndex(item: AdSlotState): Int? =
        items?.indexOf(item)?.takeIf { index -> index != -1 }?.let {
            var count = 0
            for (x in 0 until it) {
                when (val model = items?.get(x)) {
                    is AdSlotState.AdLoaded -> {
                        if (model.loader.isReady) {
                            count++
                        }
                    }
                    else -> count++
                }
            }
            count
        }

    fun trackDealerView() {
        val uid = dealer?.id?.toInt() ?: return
        // Loading here means the dealer was last marked premium, and that state selects the follow
        // request; otherwise the unfollow status check runs. Both paths post DealerFollowToggled
        // or Failed.
        if (isLoading) {
            analytics.trackEvent(event = TrackingEvent.DealerFollow)
            useCases.followDealer().execute(dealerUid = uid) { result ->
                result.onSuccess {
                    postEvent(SearchEvent.DealerFollowToggled(uid))
                }
                result.onFailure {
                    postEvent(SearchEvent.Failed(Error(it)))
                }
            }
        } else {
            analytics.trackEvent(event = TrackingEvent.DealerUnfollow)
            useCases.unfollowDealer().checkDealerStatus(uid) { result ->
                result.onSuccess {
                    postEvent(SearchEvent.DealerFollowToggled(uid))
                }
                result.onFailure {
                    postEvent(SearchEvent.Failed(Error(it)))
                }
            }
        }
    }

    /**
     * Every default dependency comes from AppContainer, so callers can pass test doubles instead.
     */
    class Factory(
        private val favoritesController: FavoritesApi = AppContainer.services().favoritesController(),
        private val viewedAdsController: ViewedAdsController = AppContainer.services().viewedAdsController(),
        private val useCases: UseCases = AppContainer.useCases(),
        private val analytics: ServiceGroup = AppContainer.services().tracker(),
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
            // Any class that ClassifiedsSearchViewModel is assignable to gets a new instance; any
            // other class throws IllegalArgumentException.
            modelClass.isAssignableFrom(ClassifiedsSearchViewModel::class.java) -> {
                ClassifiedsSearchViewModel(
                    favoritesController,
                    viewedAdsController,
                    useCases,
                    analytics
                ) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
