/*
 * Turns paged search responses into one list of listing and ad slots and publishes it through
 * LiveData. search() starts each load: the first page fetches results and filters in parallel,
 * waits on a background thread, then hands both to the main thread. Later pages arrive through
 * onSearchResultsLoaded. Both paths end in applyResults, which inserts ads and a header, replaces
 * or extends allItems and posts a LoadedState. visibleItems is derived from allItems by hiding ads
 * whose loader is not ready, and positionOf maps between the two lists, while favorite and
 * viewed-state calls go to controllers from AppContainer.
 */
package dealer

import ads.PrimaryAdLoader
import ads.SecondaryAdLoader
import app.adoption.AdLoader
import app.adoption.AdSlotState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import android.os.Handler
import android.os.Looper
import async.TaskExecutor
import core.AppContainer
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelAdParams
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.ModelSort
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import favorites.FavoritesCallback
import favorites.FavoritesApi
import kotlin.concurrent.thread
import app.search.CallbackFilterListener
import app.search.CallbackSearchResultsListener
import app.search.FiltersCallback
import app.search.SearchClient
import app.search.SearchResultsCallback
import app.state3.Event
import app.state3.Resource
import tasks.PendingResult

class SearchViewModel : ViewModel(), FiltersCallback, SearchResultsCallback {
    private val favorites = AppContainer.services().favoritesController()
    private val tracker = AppContainer.services().viewedAdsController()
    private val searchService = AppContainer.services().searchClient()

    var query: ModelSearchQuery? = null
    var results: ModelSearchResults? = null
    var refreshing: Boolean = false
    var filters: List<ModelFilter>? = null
    var sorts: List<ModelSort>? = null
    var selectedItem: AdSlotState? = null
    var paginated = false
    var enabled = true
    var ready = true

    private val stateLiveData by lazy { MutableLiveData<Resource<SearchState>>() }
    private val actionLiveData by lazy { MutableLiveData<Event<Actions>>() }


    /**
     * Full list, including ads that are not ready yet; null until the first page is applied and
     * again after clearItems.
     */
    private var allItems: MutableList<AdSlotState>? = null
    var visibleItems: List<AdSlotState>? = null
        private set

    /**
     * Exposes the same list instance as allItems, so later appends show through it.
     */
    val items: List<AdSlotState>? get() = allItems

    val state: LiveData<Resource<SearchState>> get() = stateLiveData
    val actions: LiveData<Event<Actions>> get() = actionLiveData


    /**
     * Wraps each classified in ClassifiedLoaded and inserts ad slots at their 1-based starts
     * positions. Each position applies to the list as it stands after earlier insertions, and is
     * used only if it falls before an existing item, so an ad is never appended at the end.
     * Example: with ten classifieds, a first-page leaderboard and top.starts 3, the leaderboard
     * goes to index 0 and offset becomes 1. Top then lands at index (3 - 1) + 1 = 3, after two
     * listings.
     */
    private fun insertAds(
        classifieds: List<ModelClassified>,
        adParams: ModelAdParams?,
        isFirstPage: Boolean
    ): MutableList<AdSlotState> {
        val items: MutableList<AdSlotState> = mutableListOf<AdSlotState>().also { list ->
            classifieds.forEach { it ->
                list.add(AdSlotState.ClassifiedLoaded(it))
            }
        }

        // Shifts the ad positions once a leaderboard has been put first
        var offset = 0
        val params = adParams?.params
        params?.let { adParams ->
            if (isFirstPage) {
                // The leaderboard is added only for the first page, so an appended page never gets
                // one at its head.
                adParams.adServerFormats?.leaderboard?.let { ad ->
                    val loader = AdLoader.PrimaryLoaderState(PrimaryAdLoader())
                    items.add(
                        0,
                        AdSlotState.AdLoaded(
                            params = ad,
                            type = AdFormatType.Leaderboard,
                            loader = loader
                        )
                    )
                    offset = 1
                }
            }
            adParams.adServerFormats?.top?.let { ad ->
                ad.starts?.let { it ->
                    ((it.toInt() - 1) + offset).let { index ->
                        if (index < items.size && index >= 0) {
                            items.add(
                                index,
                                AdSlotState.AdLoaded(
                                    params = ad,
                                    type = AdFormatType.Top,
                                    loader = AdLoader.SecondaryLoaderState(SecondaryAdLoader())
                                )
                            )
                        }
                    }
                }
            }
            adParams.adServerFormats?.parallax?.let { ad ->
                ad.starts?.let { it ->
                    ((it.toInt() - 1) + offset).let { index ->
                        if (index < items.size && index >= 0) {
                            items.add(
                                index,
                                AdSlotState.AdLoaded(
                                    params = ad,
                                    type = AdFormatType.Parallax,
                                    loader = AdLoader.PrimaryLoaderState(PrimaryAdLoader())
                                )
                            )
                        }
                    }
                }
            }
            adParams.adServerFormats?.middle?.let { ad ->
                ad.starts?.let { it ->
                    ((it.toInt() - 1) + offset).let { index ->
                        if (index < items.size && index >= 0) {
                            items.add(
                                index,
                                AdSlotState.AdLoaded(
                                    params = ad,
                                    type = AdFormatType.Middle,
                                    loader = AdLoader.SecondaryLoaderState(loader = SecondaryAdLoader())
                                )
                            )
                        }
                    }
                }
            }
            adParams.adServerFormats?.others?.let { ad ->
                ad.starts?.let { it ->
                    ((it.toInt() - 1) + offset).let { start ->
                        // Repeats the ad every `step` items from its start position
                        params.adServerFormats?.others?.step?.let { step ->
                            var index = start
                            val increment = step.toInt()
                            // A step of 1 or less inserts nothing, which also keeps this loop from
                            // running forever.
                            while (increment > 1 && index < items.size && index >= 0) {
                                items.add(
                                    index,
                                    AdSlotState.AdLoaded(
                                        params = ad,
                                        type = AdFormatType.Others,
                                        loader = AdLoader.SecondaryLoaderState(SecondaryAdLoader())
                                    )
                                )
                                index += increment
                            }
                        }


                    }
                }
            }
        }
        return items
    }


    /**
     * Adds an Unset slot carrying the total result count, at index 0 or, when a leaderboard
     * already leads the list, right after it at index 1. Example: nbResults 120 with a leaderboard
     * gives [Leaderboard, Unset(index = 120), …].
     */
    private fun insertHeader(
        items: List<AdSlotState>,
        count: Int
    ): List<AdSlotState> {
        return items.toMutableList()
            .apply {
                val withLeaderboard = isNotEmpty() && this[0].let {
                    it is AdSlotState.AdLoaded && it.type == AdFormatType.Leaderboard
                }
                val item = AdSlotState.Unset(
                    index = count,
                )
                add(
                    if (withLeaderboard) 1 else 0,
                    item
                )
            }
    }


    /**
     * Builds the list for the stored results and posts it, returning without effect while results
     * is null. A page whose offset is 0 replaces allItems and gets the header when nbResults is
     * known; any other page is appended without leaderboard or header. Filters are read from the
     * field, so on the first page they must be assigned before this runs, as search does.
     */
    private fun applyResults() {
        val results = results ?: return
        // Only the page at offset 0 counts as first, so it replaces the items rather than appending.
        val isFirstPage = results.offset == 0
        this.results?.let {
            val items = insertAds(
                classifieds = it.classifieds,
                adParams = it.adParams,
                isFirstPage = isFirstPage
            )
            val listItems: MutableList<AdSlotState> =
                (if (isFirstPage && it.nbResults != null)
                    insertHeader(
                        items = items,
                        count = it.nbResults.toInt()
                    ) else items).toMutableList()
            updateItems(listItems, resetContent = isFirstPage)
            // The posted classifieds keep the header and the listings but drop every AdLoaded
            // slot, whether or not its loader is ready.
            postState(SearchState.LoadedState(
                results = results,
                classifieds = listItems.toMutableList()
                    .filter { item -> item !is AdSlotState.AdLoaded },
                filters = filters
            ))
        }
    }

    /**
     * Appending to a null allItems does nothing, so a later page arriving after clearItems is not
     * added to the item lists; either way visibleItems is rebuilt afterwards.
     */
    private fun updateItems(response: List<AdSlotState>, resetContent: Boolean) {
        if (resetContent) {
            allItems = response.toMutableList()
        } else {
            allItems?.addAll(response)
        }
        rebuildVisibleItems()
    }

    /**
     * Swaps a listing for its alternative when that alternative is a ModelClassified; anything
     * else, including null, comes back unchanged.
     */
    fun normalize(model: AdSlotState?): AdSlotState? {
        if (model is AdSlotState.ClassifiedLoaded) {
            (model.classified.alternative as? ModelClassified)?.let {
                return AdSlotState.ClassifiedLoaded(it)
            }
        }
        return model
    }

    /**
     * Reports the outcome as a LoadFilters action rather than through state, so it leaves filters,
     * results and the item lists untouched.
     */
    fun loadFilters(query: ModelSearchQuery) {
        searchService.searchFilters(
            query,
            object : FiltersCallback {
                override fun onFiltersLoaded(
                    service: SearchClient,
                    filters: List<ModelFilter>?,
                    error: Error?
                ) {
                    dispatchAction(Actions.LoadFilters(filters, error))
                }
            }
        )
    }


    /**
     * True only for a listing with an id that the favorites controller already reports as
     * favorite; other slots and listings without an id give false.
     */
    fun canFavorite(model: AdSlotState) = if (model is AdSlotState.ClassifiedLoaded)
    {
        val id = model.classified.id?.toInt() ?: null
        id?.let { favorites.isFavorite(it) } ?: false

    } else
        false

    /**
     * Decided by favorites.canAddFavorite for listings with an id; anything else returns false.
     */
    fun isFavoriteToggleable(model: AdSlotState): Boolean {
        if (model is AdSlotState.ClassifiedLoaded)
        {
            val id = model.classified.id?.toInt() ?: return false
            return favorites.canAddFavorite(model.classified)
        } else
            return false
    }

    /**
     * Marks the listing's priority as viewed and returns true; for non-listings or a null priority
     * it tracks nothing and returns false.
     */
    fun trackItemView(model: AdSlotState?): Boolean {
        val priority =
            if (model is AdSlotState.ClassifiedLoaded) model.classified.priority else null
        if (priority == null) {
            return false
        }
        tracker.markViewed(priority)
        return true
    }


    fun dispatchAction(action: Actions) {
        actionLiveData.postValue(Event(action))
    }

    /**
     * visibleItems changes only here and in clearItems, so this must run again whenever an ad
     * loader becomes ready for that ad to show.
     */
    fun rebuildVisibleItems() {
        visibleItems = allItems?.filter {
            it !is AdSlotState.AdLoaded || it.loader.isReady
        }
    }

    /**
     * With clear set, IdleState is posted first so observers see the reset before results arrive.
     * Only page 0 takes the parallel path; every other page goes through searchAds with this view
     * model as callback.
     */
    fun search(query: ModelSearchQuery, clear: Boolean) {
        if (clear)
            postState(SearchState.IdleState)

        if (query.page == 0) {
            // The first page loads results and filters together
            val executor = TaskExecutor()
            val asyncSearch = PendingResult<ModelSearchResults> { completion ->
                searchService.searchAds(
                    query,
                    CallbackSearchResultsListener()
                        .also { it.callback = completion })
            }
            val asyncFilters = PendingResult<List<ModelFilter>> { completion ->
                searchService.searchFilters(query,
                    CallbackFilterListener().also { it.callback = completion })
            }

            executor.submit(asyncSearch)
            executor.submit(asyncFilters)


            // This runs off the main thread, so waiting here does not block the UI. Results and
            // filters are stored on the main thread.
            thread(name = "wait-for-search-and-filters") {
                // Blocks this helper thread until both pending results have completed.
                executor.shutdownAndAwait()
                fun getPendingResults(): PendingResult<*>? = listOf(
                    asyncSearch,
                    asyncFilters
                ).firstOrNull { it.error != null }

                // The first failed result, checking search before filters, decides the posted
                // error; postState uses postValue, so this can run off the main thread. The elvis
                // branch is a lambda invoked at once, and it runs only when nothing failed,
                // because let returns Unit after posting the error.
                getPendingResults()?.let {
                    postState(SearchState.ErrorState(it.error))
                } ?: {
                    // Fields are assigned and applyResults runs on the main looper, so on this
                    // path the item lists are written from the main thread.
                    Handler(Looper.getMainLooper()).post {
                        results = asyncSearch.value
                        filters = asyncFilters.value
                        applyResults()
                    }

                }.invoke()
            }
        }
        else
        {
            searchService.searchAds(query, this)
        }

    }


    /**
     * A null filter list counts as a failure even without an error and posts ErrorState instead of
     * applying results.
     */
    override fun onFiltersLoaded(
        service: SearchClient,
        filters: List<ModelFilter>?,
        error: Error?
    ) {
        if (error != null || filters == null) {
            postState(SearchState.ErrorState(error))
        } else {
            this.filters = filters
            applyResults()
        }
    }

    /**
     * Receives later pages from search; a successful page replaces results and is applied, so its
     * offset decides between replacing and appending.
     */
    override fun onSearchResultsLoaded(
        service: SearchClient,
        searchResults: ModelSearchResults?,
        error: Error?
    ) {
        if (error != null || searchResults == null) {
            postState(SearchState.ErrorState(error))
        } else {
            this.results = searchResults
            applyResults()
        }
    }

    fun ignore(listing: Boolean) {

    }


    /**
     * The remove flag selects removal or addition, and both callbacks dispatch Favorite with the
     * id on success or FavoriteError with the error. Non-listings and listings without an id are
     * ignored, and onFavoritesLoaded does nothing.
     */
    fun toggleFavorite(model: AdSlotState, remove: Boolean) {
        val classified = model as? AdSlotState.ClassifiedLoaded ?: return
        val id = classified.classified.id?.toInt() ?: return
        val listener = object : FavoritesCallback {
            override fun onFavoriteAdded(
                controller: FavoritesApi,
                position: Int?,
                error: Error?
            ) {
                dispatchAction(
                    error?.let { Actions.FavoriteError(throwable = it) } ?: Actions.Favorite(id)
                )
            }

            override fun onFavoritesLoaded(
                controller: FavoritesApi?,
                page: List<ModelClassified>?,
                error: Error?,
                xiti: ModelXiti?
            ) {
            }

            override fun onFavoriteRemoved(
                controller: FavoritesApi,
                position: Int?,
                error: Error?
            ) {
                dispatchAction(
                    error?.let { Actions.FavoriteError(throwable = it) } ?: Actions.Favorite(id)
                )
            }
        }
        if (!remove)
            favorites.addFavorite(id, listener)
        else {
            favorites.removeFavorite(id, listener)
        }
    }


    /**
     * False for anything but a listing with an id; otherwise it asks the viewed-ads controller
     * whether that id was viewed.
     */
    fun isHidden(model: AdSlotState): Boolean {
        val id = when (model) {
            is AdSlotState.ClassifiedLoaded -> model.classified.id?.toInt()
            else -> null
        } ?: return false
        return tracker.isViewed(id)
    }

    /**
     * Keeps the data of the current value and replaces only the state. postValue may be called
     * from any thread, but value does not reflect posts still waiting for delivery, so two quick
     * posts can both read the older data.
     */
    fun postState(state: SearchState) {
        stateLiveData.postValue(Resource(stateLiveData.value?.data, state))
    }

    /**
     * Converts an index in allItems into the matching index in visibleItems by counting the
     * earlier entries that pass the same readiness filter. Example: [Leaderboard not ready, Unset,
     * A, Top ready, B] gives 3 for B. Returns null when the list is null or the item is absent.
     */
    fun positionOf(descriptor: AdSlotState): Int? {
        val items = allItems ?: return null
        val index = items.indexOf(descriptor)
        if (index == -1) return null
        return items.subList(0, index).count { it !is AdSlotState.AdLoaded || it.loader.isReady }
    }

    /**
     * Returns the index of the first listing whose id, converted to Int, equals id; null for a
     * null id, a null or empty list, or no match.
     */
    fun indexOfId(id: Int?, items: List<AdSlotState>?): Int? {
        if (id == null || items == null || items.isEmpty())
            return null
        val index = items.indexOfFirst {
            (it as? AdSlotState.ClassifiedLoaded)?.classified?.id?.toInt() == id
        }
        return if (index != -1) index else null
    }




    /**
     * Leaves results and filters as they are, so a following applyResults can rebuild the lists
     * from them.
     */
    fun clearItems()
    {
        allItems = null
        visibleItems = null
    }
}
