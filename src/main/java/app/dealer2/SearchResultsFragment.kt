/*
 * Shows a search's ads in a list that grows page by page. The query, the loaded items and the page
 * data live in SearchViewModel, so a view made again shows them without a new request. Control
 * runs from search(), which turns on the refresh spinner and asks the view model, to render(),
 * which the state observer calls. A loaded page stops the spinner; its first page (offset 0) also
 * sets the count, the save button, the sort entry and the filter badge, and then the shown rows
 * are rebuilt and each ad slot asked for its ad. Sort, filters, reset, refresh and a changed query
 * restart from page 0 with the items cleared, while onLoadMore fetches the next page without
 * clearing; the spinner's refreshing flag doubles as the loading flag.
 */
package app.dealer2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ad.detail.AdDetailFragment
import ad.detail.AdFragment
import alerts.CreateAlertFragment
import app.adoption.AdSlotState
import app.adoption.ListItem
import app.ads.holder.SearchPresenter
import app.analytics.TrackingEvent
import app.item.list.ItemList
import app.livedata.FragmentNavigator
import app.permissions.PermissionController
import app.permissions.PermissionControllerImpl
import app.search.FilterListener
import app.ui.ThemedToolbar
import eu.fenrifen.mbd.backend.models.ModelSort
import form.FieldValue
import picker.ClassifiedSelectionModel
import selection.SelectionFragment
import sorting.SortListener
import ui.navigation.NavigationFragment
import app.auth.AuthNavigator
import app.dealer.DealerFragment
import app.listeners.SearchResultsAdapterListener
import app.livedata.showModal
import app.search.results.SearchResultsAdapter
import app.state3.BaseFragment
import app.state3.ViewModelFragment
import app.strings.StringKeys
import app.ui.AdCellListener
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import dealer.Actions
import dealer.SearchState
import dealer.SearchViewModel
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import features.Feature
import listeners.AdFragmentListener
import listeners.CreateAlertListener
import recycler.InfiniteScrollListener
import recycler.InfiniteScrollingListener
import ui.binding.SearchResultsBinding

/**
 * The results of one search: the ads page by page (with the ad slots the server asks for), pull
 * to refresh, favourites, the ad page on tap, and the "save this search" button that opens the
 * alert form when the server offers it. Opened from the home search and from a saved alert.
 */
class SearchResultsFragment :
    ViewModelFragment<SearchViewModel>(SearchViewModel::class.java),
    SearchResultsAdapterListener,
    AdCellListener,
    AdFragmentListener,
    InfiniteScrollingListener,
    SwipeRefreshLayout.OnRefreshListener,
    CreateAlertListener,
    FilterListener,
    SortListener {

    /**
     * View-bound fields: they are set in onCreateView and onViewCreated and dropped in
     * onDestroyView, so each use outside those goes through a null check.
     */
    private var binding: SearchResultsBinding? = null
    private var adapter: SearchResultsAdapter? = null
    private var scrollListener: InfiniteScrollListener? = null
    private var authNavigator: AuthNavigator? = null
    /**
     * Made with the fragment itself; SearchPresenter uses it when filters are applied, and
     * onRequestPermissionsResult hands it the answers.
     */
    private val permissions: PermissionController = PermissionControllerImpl(this)
    private var sortMenuItem: MenuItem? = null
    private var filtersMenuItem: MenuItem? = null

    /** Handed over by the factory; the view model keeps it once the view exists. */
    private var initialQuery: ModelSearchQuery? = null

    /** True when the search is a saved alert run again, so it is not offered for saving. */
    private val fromAlert: Boolean
        get() = arguments?.getBoolean(ARG_FROM_ALERT) ?: false

    /**
     * True from search() or onLoadMore until render sees a LoadedState or ErrorState; with no view
     * it is false.
     */
    private val loading: Boolean
        get() = binding?.swipeRefreshSearchResults?.isRefreshing == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_search_results, container, false)
        binding = SearchResultsBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        authNavigator = AuthNavigator(requireContext())
        // The query is set only when the view model has none: the first view takes initialQuery
        // (or an empty query), while later views keep the query that sort, filters or paging left
        // there.
        if (viewModel.query == null) {
            viewModel.query = initialQuery ?: ModelSearchQuery()
        }
        // The adapter lists viewModel.visibleItems, and the rubric name is read from the query
        // once, when the adapter is made.
        val adapter = SearchResultsAdapter(
            viewModel.visibleItems,
            rubricName(viewModel.query),
            this,
            this,
            true,
            Glide.with(this),
            Handler(Looper.getMainLooper())
        )
        this.adapter = adapter
        binding.rvSearchResults.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSearchResults.adapter = adapter
        // The listener asks this fragment through canLoadMore and onLoadMore before fetching more
        // rows.
        scrollListener = InfiniteScrollListener().also {
            it.listener = this
            binding.rvSearchResults.addOnScrollListener(it)
        }
        binding.swipeRefreshSearchResults.setOnRefreshListener(this)
        binding.btnSaveQuery.text = AppContainer.services().labelStore().localize(StringKeys.CreateAlertTitle.key)
        // Hidden until a first page says the server offers an alert; render decides that.
        binding.btnSaveQuery.visibility = View.GONE
        binding.btnSaveQuery.setOnClickListener { openCreateAlert() }

        viewModel.state.observe(viewLifecycleOwner) { resource -> render(resource.data) }
        // An action's content is handled only when getContentIfNotHandled returns it.
        viewModel.actions.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let(::handleAction)
        }
        // A view made again (back from the ad page, rotation) shows what the view model holds.
        if (viewModel.items == null) {
            // Only a view with no items starts a search, from page 0 with the items cleared.
            search(clear = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the recycler lets go of the adapter and every view
        // reference is dropped; onCreateView and onViewCreated make them again.
        binding?.rvSearchResults?.adapter = null
        binding = null
        adapter = null
        scrollListener = null
    }

    /** The toolbar's sort entry and filters button (with the count of filters set). */
    override fun createToolbar(context: Context): ThemedToolbar =
        super.createToolbar(context).apply {
            // Whether this entry is enabled is set in render, by whether the first page offered
            // any sorts.
            sortMenuItem = menu.add(AppContainer.services().labelStore().localize(StringKeys.SortLabelKey.key)).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                setOnMenuItemClickListener { openSortSelection(); true }
            }
            // The filters entry uses the badge layout as its action view, so the click listener
            // sits on the badge frame itself.
            val badge = LayoutInflater.from(context).inflate(R.layout.filters_badge_layout, null)
                .findViewById<FrameLayout>(R.id.frameLayoutFilters)!!
            badge.isClickable = true
            badge.setOnClickListener { showFilters() }
            // The title is empty because the badge view stands in for it.
            filtersMenuItem = menu.add("").apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                actionView = badge
            }
        }

    /**
     * The counter shows the number of filters set, e.g. 2 shows "2"; a count of 0 hides it.
     */
    private fun updateFilterBadge(count: Int) {
        val badge = filtersMenuItem?.actionView?.findViewById<TextView>(R.id.badgeCounter) ?: return
        badge.text = "$count"
        badge.visibility = if (count == 0) View.GONE else View.VISIBLE
    }

    /** The sort picker over the sorts the last first page offered, the query's sort selected. */
    private fun openSortSelection() {
        // With no results or an empty sort list, nothing opens.
        val sorts = viewModel.results?.sorts?.takeIf { it.isNotEmpty() } ?: return
        val model = ClassifiedSelectionModel()
        model.itemList = ItemList(sorts)
        viewModel.query?.sort?.let { model.selectedItem = it }
        val fragment = SelectionFragment.newInstance(
            AppContainer.services().labelStore().localize(StringKeys.SortTitle.key), null, model, this
        )
        // SORT_TAG lets closeModal pop the picker again.
        activity?.let { FragmentNavigator.showModal(it.supportFragmentManager, NavigationFragment.create(fragment), it, SORT_TAG) }
    }

    /** The filters screen over the filters of the last first page; it answers through FilterListener. */
    private fun showFilters() {
        // The filters come from a LoadFilters action; until one has brought them the button does
        // nothing.
        val filters = viewModel.filters ?: return
        val fragment = FiltersFragment.newInstance(filters, this, FilterFragment.Ads)
        activity?.let { FragmentNavigator.showModal(it.supportFragmentManager, NavigationFragment.create(fragment), it, FILTERS_TAG) }
    }

    private fun closeModal(tag: String) {
        // Pops the back stack entry with this tag and everything above it.
        activity?.supportFragmentManager?.popBackStack(tag, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onSortSelected(item: ListItem) {
        // Picking anything that is not a ModelSort only closes the picker.
        if (item is ModelSort) {
            AppContainer.services().tracker().trackEvent(TrackingEvent.SortSelected)
            viewModel.query?.sort = item
            search(clear = true)
        }
        closeModal(SORT_TAG)
    }

    override fun onFiltersApplied(currentFilterController: FiltersFragment, filters: LinkedHashMap<ModelFilter, FieldValue>) {
        closeModal(FILTERS_TAG)
        // SearchPresenter builds a new query from the chosen filters, so the sort is read first
        // and put on that query; without this a filter change would lose the sort.
        val sort = viewModel.query?.sort
        context?.let { ctx ->
            SearchPresenter().search(ctx, permissions, filters, null) { query ->
                query.sort = sort
                viewModel.query = query
                search(clear = true)
            }
        }
    }

    /** The filters screen's reset: the search starts again without any filter. */
    override fun onSearchReset() {
        closeModal(FILTERS_TAG)
        // A fresh query drops the sort as well as every filter.
        viewModel.query = ModelSearchQuery()
        search(clear = true)
    }

    override fun onSearchChanged(query: ModelSearchQuery) {
        viewModel.query = query
        search(clear = true)
    }

    /** Answers the location permission asked for a location filter. */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission controller gets the answer after the base class has had it.
        this.permissions.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun getTitle(context: Context): String =
        AppContainer.services().labelStore().localize(StringKeys.Results.key)

    /**
     * Without a query nothing is asked. With clear set, the page goes back to 0 and the items are
     * emptied before the request, and the flag is passed on to the view model.
     */
    private fun search(clear: Boolean) {
        val query = viewModel.query ?: return
        if (clear) {
            query.page = 0
            viewModel.clearItems()
        }
        // Turning the spinner on makes loading true, so canLoadMore refuses a further page until
        // the answer comes.
        binding?.swipeRefreshSearchResults?.isRefreshing = true
        viewModel.search(query, clear)
    }

    private fun render(state: SearchState) {
        val binding = binding ?: return
        when (state) {
            is SearchState.LoadedState -> {
                binding.swipeRefreshSearchResults.isRefreshing = false
                // Only the first page (offset 0) sets the count, the sort entry, the badge and the
                // save button. The button shows only when the server sets createAlert true and the
                // search is not a saved alert run again.
                if (state.results.offset == 0) {
                    state.results.nbResults?.let { adapter?.resultCount = it }
                    binding.btnSaveQuery.visibility =
                        if (state.results.createAlert == true && !fromAlert) View.VISIBLE else View.GONE
                    sortMenuItem?.isEnabled = state.results.sorts.isNotEmpty()
                    updateFilterBadge(SearchPresenter().countFilters(viewModel.filters))
                }
                showItems()
                loadAds()
                // The listener loads the next page only after a page has come in.
                scrollListener?.pause()
            }
            is SearchState.ErrorState -> binding.swipeRefreshSearchResults.isRefreshing = false
            // The idle state only rebuilds the shown rows from what the view model holds.
            SearchState.IdleState -> showItems()
        }
    }

    private fun showItems() {
        // The view model rebuilds its visible list first, then the adapter takes it and binds
        // every row again.
        viewModel.rebuildVisibleItems()
        adapter?.items = viewModel.visibleItems
        adapter?.notifyDataSetChanged()
    }

    /** Asks every ad slot of the list for its ad; a slot shows once its loader is ready. */
    private fun loadAds() {
        val context = context ?: return
        // Only slots whose loader is not ready are asked. Each answer comes back on the UI thread
        // and redraws the list if the fragment is still added and the loader is ready by then.
        viewModel.items?.filterIsInstance<AdSlotState.AdLoaded>()
            ?.filter { !it.loader.isReady }
            ?.forEach { slot ->
                slot.loader.load(slot.params, context) {
                    activity?.runOnUiThread {
                        if (isAdded && slot.loader.isReady) showItems()
                    }
                }
            }
    }

    private fun handleAction(action: Actions) {
        when (action) {
            is Actions.Favorite -> {
                // Only the row of this id among the visible items is redrawn; an id not found
                // there changes nothing.
                viewModel.indexOfId(action.id, viewModel.visibleItems)?.let { adapter?.notifyItemChanged(it) }
            }
            is Actions.FavoriteError -> adapter?.notifyDataSetChanged()
            is Actions.LoadFilters -> viewModel.filters = action.filters ?: viewModel.filters
        }
    }

    /**
     * The value of the first filter whose key id is the rubric code, as text; null with no query
     * or no such filter.
     */
    private fun rubricName(query: ModelSearchQuery?): String? =
        query?.filters?.entries
            ?.firstOrNull { it.key.id == ModelFilter.IdType.RUBRIC.code }
            ?.value?.toString()

    private fun openCreateAlert() {
        val query = viewModel.query ?: return
        val activity = activity ?: return
        // The alert form opens in the callback that requireLogin is given, under CREATE_ALERT_TAG
        // so that closeCreateAlert can pop it.
        authNavigator?.requireLogin(activity.supportFragmentManager, activity) {
            activity.supportFragmentManager.showModal(
                fragment = CreateAlertFragment.newInstance(this, query),
                activity = activity,
                fragmentName = CREATE_ALERT_TAG
            )
        }
    }

    private fun closeCreateAlert() {
        activity?.supportFragmentManager?.popBackStack(CREATE_ALERT_TAG, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onAlertCreated(fragment: CreateAlertFragment, alert: ModelAlert) {
        closeCreateAlert()
        // The button stays hidden until the next first page decides again in render.
        binding?.btnSaveQuery?.visibility = View.GONE
    }

    override fun onCloseCreateAlert() = closeCreateAlert()

    override fun onRefresh() = search(clear = true)

    override fun onLoadMore() {
        val query = viewModel.query ?: return
        // The next page's query replaces the stored one, and the items are not cleared, so its
        // rows add to those shown. The spinner then blocks another load until the answer comes.
        val next = query.nextPage()
        viewModel.query = next
        binding?.swipeRefreshSearchResults?.isRefreshing = true
        viewModel.search(next, false)
    }

    /**
     * Both checks must hold: no page loading and the results reporting more.
     */
    override fun canLoadMore(): Boolean = !loading && viewModel.results?.hasMore() == true

    override fun isDimmed(model: AdSlotState): Boolean = viewModel.isHidden(model)

    /**
     * The answer is canFavorite, the same value that onFavoriteClicked passes as remove, so
     * tapping a row shown as a favourite removes it.
     */
    override fun isFavorite(model: AdSlotState): Boolean = viewModel.canFavorite(model)

    override fun onFavoriteClicked(model: AdSlotState) {
        val activity = activity ?: return
        // A row that is neither toggleable nor a favourite ignores the tap.
        if (!viewModel.isFavoriteToggleable(model) && !viewModel.canFavorite(model)) return
        authNavigator?.requireLogin(activity.supportFragmentManager, activity) {
            viewModel.toggleFavorite(model, remove = viewModel.canFavorite(model))
        }
    }

    override fun onItemClicked(model: AdSlotState?) {
        // Only a row that normalizes to a ClassifiedLoaded opens an ad page, but selectedItem
        // keeps the model as tapped.
        val item = viewModel.normalize(model) as? AdSlotState.ClassifiedLoaded ?: return
        viewModel.selectedItem = model
        // The list is redrawn only when trackItemView returns true.
        if (viewModel.trackItemView(model)) {
            adapter?.notifyDataSetChanged()
        }
        val adPage: BaseFragment =
            if (AppContainer.features().isFeatureEnabled(Feature.AdVerticalization))
                AdDetailFragment.newInstance(item.classified).also { it.adFragmentListener = this }
            else AdFragment.newInstance(null, item.classified, this, null)
        navigationFragment?.showRootFragment(adPage, "AdFragment_TAG")
    }

    override fun onDealerSelected(dealerId: Int) {
        navigationFragment?.showRootFragment(DealerFragment.factory.create(dealerId), "DealerFragment_TAG")
    }

    /**
     * An account id opens the same dealer page as a dealer id.
     */
    override fun onAccountSelected(accountId: Int) = onDealerSelected(accountId)

    companion object factory {
        private const val ARG_FROM_ALERT = "fromAlert"
        private const val CREATE_ALERT_TAG = "CreateAlertFragment_TAG"
        private const val SORT_TAG = "SelectionFragment_TAG"
        private const val FILTERS_TAG = "FiltersFragment_TAG"

        fun newInstance(query: ModelSearchQuery): SearchResultsFragment = create(query, false)

        // Only fromAlert goes into the arguments; the query is a plain field, and onViewCreated
        // hands it to the view model when that has none yet.
        fun create(query: ModelSearchQuery, fromAlert: Boolean): SearchResultsFragment =
            SearchResultsFragment().apply {
                initialQuery = query
                arguments = bundleOf(ARG_FROM_ALERT to fromAlert)
            }
    }
}
