package app.dealer

import ads.PrimaryAdLoader
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.adoption.AdLoader
import app.adoption.DealerState
import app.adoption.DealersState
import app.domain.DealerSearcher
import app.state3.Event
import app.state3.Resource
import core.AppContainer
import eu.fenrifen.mbd.backend.models.AdFormatType
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults
import kotlinx.coroutines.launch

/**
 * The dealer list: runs the dealer search page by page, keeps every row loaded (dealers, the
 * count header and the leaderboard slot) and the rows shown (ad slots only once their ad came),
 * the query, the filters of the first page and the dealer last opened.
 */
class DealerSearchViewModel(
    private val searcher: DealerSearcher = AppContainer.useCases().searchDealers(),
) : ViewModel() {

    private val stateLiveData by lazy { MutableLiveData<Resource<DealerSearchResult>>() }
    private val eventLiveData by lazy { MutableLiveData<Event<DealerSearchEvent>>() }

    val stateData: LiveData<Resource<DealerSearchResult>> get() = stateLiveData
    val liveData: LiveData<Event<DealerSearchEvent>> get() = eventLiveData

    private var currentQuery: ModelSearchQuery? = null
    private var currentFilters: List<ModelFilter>? = null
    private var shownRows: MutableList<DealerState>? = null
    private var allRows: MutableList<DealerState>? = null
    private var totalCount = 0
    private var lastPageEmpty = false
    private var loading = false
    private var viewDestroyed = false
    private var selectedDealer: DealerState? = null
    private var selectionShown = false

    val query: ModelSearchQuery? get() = currentQuery
    val filters: List<ModelFilter>? get() = currentFilters

    /** The rows shown: every row loaded but the ad slots whose ad has not come yet. */
    val dealers: MutableList<DealerState>? get() = shownRows

    /** Every row loaded, ad slots included. */
    val stateItems: List<DealerState>? get() = allRows

    val selection: DealerState? get() = selectedDealer

    /** Whether the current list view already highlights the selected dealer. */
    val isSelectionShown: Boolean get() = selectionShown

    fun setQuery(query: ModelSearchQuery?) {
        currentQuery = query
    }

    fun setFilters(filters: List<ModelFilter>?) {
        currentFilters = filters
    }

    fun setDealers(dealers: List<DealerState>) {
        shownRows = dealers.toMutableList()
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    /** A destroyed view no longer shows the selection; the next view restores the rows it had. */
    fun setViewDestroyed(isDestroyed: Boolean) {
        viewDestroyed = isDestroyed
        if (isDestroyed) selectionShown = false
    }

    fun isRestoring(): Boolean = viewDestroyed

    fun selectDealer(dealer: DealerState) {
        selectedDealer = dealer
        selectionShown = true
    }

    /** More dealers exist while no page is loading, fewer than found are loaded and the last page brought some. */
    fun hasMore(): Boolean =
        !loading && !lastPageEmpty && (allRows?.count { it is DealerState.DealerLoaded } ?: 0) < totalCount

    /** A new search from the first page of query. */
    fun startSearch(query: ModelSearchQuery) {
        query.page = 0
        currentQuery = query
        search(query, true)
    }

    /**
     * Loads the page of query. A new search posts Loading first; the first page also brings the
     * filters. The answer is handled on the main thread.
     */
    fun search(query: ModelSearchQuery, isNewSearch: Boolean) {
        if (isNewSearch) {
            stateLiveData.value = Resource(stateLiveData.value?.data, DealerSearchResult.Loading)
        }
        loading = true
        searcher.search(query, viewModelScope) { result ->
            viewModelScope.launch {
                loading = false
                result.onSuccess { onPageLoaded(query, it) }
                result.onFailure { post(DealerSearchResult.Failed(Error(it))) }
            }
        }
    }

    fun clearResults() {
        allRows = null
        shownRows = null
        totalCount = 0
        lastPageEmpty = false
    }

    /** An ad came: the ad slots whose loader is ready join the rows shown. */
    fun markLoaded() {
        shownRows = allRows?.filter(::isShown)?.toMutableList()
    }

    /** Position of item among the rows shown, null when it is not shown. */
    fun indexOfItem(item: DealerState): Int? = shownRows?.indexOf(item)?.takeIf { it != -1 }

    private fun isShown(row: DealerState) = row !is DealerState.DealerAdLoaded || row.loader.isReady

    private fun post(state: DealerSearchResult) {
        stateLiveData.value = Resource(stateLiveData.value?.data, state)
    }

    private fun onPageLoaded(query: ModelSearchQuery, state: DealersState) {
        val (results, filters) = when (state) {
            is DealersState.DealersLoaded -> state.dealers to null
            is DealersState.DealersWithFilters -> state.dealers to state.filters
        }
        val firstPage = query.page == 0
        val rows = buildRows(results, firstPage)
        if (firstPage || allRows == null) allRows = rows else allRows?.addAll(rows)
        totalCount = results.nbResults
        lastPageEmpty = results.dealers.isEmpty()
        markLoaded()
        val pageRows = rows.filter(::isShown)
        post(
            DealerSearchResult.Loaded(
                sortItems = results.sorts,
                xiti = results.xitiParams,
                dealers = pageRows,
                result = DealerSearchResult.Page(pageRows, results.nbResults, results.nbResultsLabel),
                filters = filters
            )
        )
    }

    /**
     * The page's dealers; a first page starts with the leaderboard slot (the one ad format the
     * dealer list shows) and the header carrying the count.
     */
    private fun buildRows(results: ModelDealersResults, firstPage: Boolean): MutableList<DealerState> {
        val rows: MutableList<DealerState> =
            results.dealers.map { DealerState.DealerLoaded(it) }.toMutableList()
        if (firstPage) {
            rows.add(0, DealerState.DealerUnset(results.nbResults))
            results.adParams?.params?.adServerFormats?.leaderboard?.let { format ->
                val loader = AdLoader.PrimaryLoaderState(PrimaryAdLoader())
                rows.add(0, DealerState.DealerAdLoaded(format, AdFormatType.Leaderboard, loader))
            }
        }
        return rows
    }
}
