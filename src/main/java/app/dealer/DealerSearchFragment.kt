/*
 * Shows a paged, pull-to-refresh list of dealers whose query, dealer states, filters and selection
 * live in DealerSearchViewModel, so they outlive a recreated view. User actions (refresh, sort
 * choice, applied filters, scrolling to the end) change the view model's query and call search.
 * The view model then publishes Resource<DealerSearchResult>, and renderState turns that into
 * adapter rows, the sort options, the filter badge and ad loading. A result for page 0 replaces
 * the list, while later pages are appended. The sort and filter modals are looked up again by
 * their fragment tags, so after recreation they get this fragment back as their listener.
 */
package app.dealer

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ads.holder.SearchPresenter
import app.adoption.DealerState
import app.adoption.ListItem
import app.analytics.TrackingEvent
import app.catalog.LabelStore
import core.AppContainer
import app.dealer2.FilterFragment
import app.dealer2.FiltersFragment
import dealer.listener.DealerItemListener
import app.dealers.DealerAdapter
import form.FieldValue
import app.item.list.ItemList
import items.ItemsListener
import app.livedata.ActivityUtils
import app.livedata.FragmentNavigator
import app.ads.view.AdListener
import app.search.FilterListener
import picker.ClassifiedSelectionModel
import app.permissions.PermissionController
import app.permissions.PermissionControllerImpl
import sorting.SortListener
import app.state3.Event
import app.state3.Resource
import app.state3.ViewModelFragment
import app.strings.StringKeys
import app.ui.ThemedToolbar
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSort
import recycler.InfiniteScrollListener
import recycler.SearchQueryListener
import selection.SelectionFragment
import ui.binding.DealersResultsBinding
import ui.navigation.NavigationFragment
import app.account.ui.InfoFragment
import eu.fenrifen.mbd.backend.models.ModelFilter

class DealerSearchFragment :
    ViewModelFragment<DealerSearchViewModel>(DealerSearchViewModel::class.java),
    FilterListener,
    ItemsListener,
    DealerItemListener,
    SearchQueryListener,
    Observer<Resource<DealerSearchResult>>,
    SortListener,
    SwipeRefreshLayout.OnRefreshListener,
    AdListener {


    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so view work must not run after the view is gone.
     */
    private var _binding: DealersResultsBinding? = null
    private val binding: DealersResultsBinding
        get() = _binding!!
    /**
     * Rebuilt by showDealers each time the view is created; the tablet branch in onViewCreated
     * relies on showDealers having run before it.
     */
    private lateinit var adapter: DealerAdapter
    /**
     * Created with the view; turns the filter map into a query and counts active filters for the
     * badge.
     */
    private lateinit var filtersLogicController: SearchPresenter
    /**
     * Passed to the filter search so it can ask for permissions; grant results reach it through
     * onRequestPermissionsResult.
     */
    private val callbacks: PermissionController = PermissionControllerImpl(this)
    /**
     * Sort options from the last loaded result, fed to the sort selection model; cleared when a
     * page 0 result has none.
     */
    private var resultsHeader: ItemList? = null
    /**
     * The always-shown filters menu item and its badge view are both built in createToolbar; until
     * then badge updates do nothing.
     */
    private var filtersMenuItem: MenuItem? = null
    private var filtersBadgeLayout: FrameLayout? = null
    /**
     * Reports the end of the list through onPageEnd and must get onLoadFinished after each loaded
     * page.
     */
    private var scrollListener: InfiniteScrollListener? = null

    /** The view model is there from the start: a restored navigation refreshes this page before its view exists. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        filtersLogicController = SearchPresenter()

        _binding = DealersResultsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment itself observes the search state; events come wrapped in Event and only
        // non-null content is handled.
        viewModel.stateData.observe(viewLifecycleOwner, this)
        viewModel.liveData.observe(
            viewLifecycleOwner,
            object : Observer<Event<DealerSearchEvent>> {
                override fun onChanged(t: Event<DealerSearchEvent>?) {
                    t?.content?.let { handleEvent(it) }
                }
            }
        )

        // The sort options are not saved with the instance, so after recreation they are rebuilt
        // from the last Loaded state and the loading flag is reset.
        if (savedInstanceState != null) {
            viewModel.setLoading(false)

            (viewModel.stateData.value?.value as? DealerSearchResult.Loaded)?.let {
                resultsHeader = ItemList(it.sortItems)
            }
        }

        binding.swipeRefreshDealersResults.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        )
        binding.swipeRefreshDealersResults.setOnRefreshListener(this)

        // The list is rebuilt from the view model's dealer states, so a recreated view shows what
        // was already loaded.
        showDealers(viewModel.dealers ?: emptyList())

        // On first creation an empty UNDEFINED-catalog query is set, so the search below has a
        // query to run.
        if (savedInstanceState == null) {
            viewModel.setQuery(ModelSearchQuery(CatalogType.UNDEFINED))
        }

        // On recreation the search is repeated only if the last state was Loading, meaning the
        // earlier load did not finish.
        if (savedInstanceState == null ||
            viewModel.stateData.value?.value is DealerSearchResult.Loading
        ) {
            viewModel.query?.let {
                viewModel.search(it, true)
            }
        }
        // The badge starts hidden; renderState sets the real count once a result arrives.
        updateFilterBadge(0)
        binding.includeBar.extraAction.visibility = View.GONE
        binding.includeBar.progress.visibility = View.GONE
        binding.includeBar.sortButton.root.setOnClickListener {
            openSortSelection()
        }
        // Tablets show a detail pane: with no selection the info placeholder fills it; with a
        // selection not yet shown, the selection is pushed to the adapter's relay so its row is
        // highlighted again.
        if (AppContainer.services().device().isTablet()) {
            if (viewModel.selection == null) {
                navigationFragment?.showRootFragment(InfoFragment.newInstance(), "DealerEmptyDetailFragment_TAG")
            } else if (!viewModel.isSelectionShown) {
                adapter.selectionRelay.accept(viewModel.selection)
            }
        }
    }

    /**
     * The close icon pops the back stack; the filters badge is inflated without a parent and
     * becomes the action view of an untitled menu item, and tapping it opens the filters.
     */
    override fun createToolbar(context: Context): ThemedToolbar =
        super.createToolbar(context).apply {
            setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.baseline_close_white_24))
            navigationIcon?.setTint(ContextCompat.getColor(context, R.color.white))
            setNavigationOnClickListener { activity?.supportFragmentManager?.popBackStack() }
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            filtersBadgeLayout =
                inflater.inflate(R.layout.filters_badge_layout, null).findViewById(R.id.frameLayoutFilters)
            filtersBadgeLayout?.isClickable = true
            filtersBadgeLayout?.setOnClickListener { showFilters() }
            this@DealerSearchFragment.filtersMenuItem = menu
                .add("")
                .apply { setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS) }
            filtersMenuItem?.actionView = filtersBadgeLayout
        }

    override fun getTitle(context: Context): String =
        AppContainer.services().labelStore().localize(
            StringKeys.DealerSearchTitle.key
        )

    /**
     * Resetting the page to 0 makes renderState replace the rows instead of appending them.
     */
    override fun onRefresh() {
        viewModel.query?.let {
            it.page = 0
            applySearch(it)
        }
    }

    fun hasNextPage(): Boolean = viewModel.hasMore()

    /**
     * A Resource without data is ignored, so only states carrying a DealerSearchResult reach
     * renderState.
     */
    override fun onChanged(t: Resource<DealerSearchResult>?) {
        t?.data?.let { renderState(it) }
    }

    /**
     * A modal opened before recreation still points at the old fragment; the filters modal takes
     * priority, and only when it is absent does the sort selection modal's root get this fragment
     * as listener.
     */
    override fun restoreListeners() {
        activity?.supportFragmentManager?.let { manager ->
            val controller = filterController()
            controller?.setFiltersListener(this)

            if (controller == null) {
                ((FragmentNavigator.findFragmentByTag(manager, "SelectionFragment_TAG")
                        as? NavigationFragment)?.getRootFragment() as? SelectionFragment)?.listener = this
            }
        }
    }

    override fun onSearchReset() {
        viewModel.startSearch(ModelSearchQuery())
    }

    /**
     * Only loaded dealers react; other states are ignored. The selection is recorded even when the
     * dealer has no id, but the detail page is pushed only with an id.
     */
    override fun onDealerClick(dealer: DealerState?) {
        if (dealer !is DealerState.DealerLoaded) {
            return
        }
        viewModel.selectDealer(dealer)
        dealer.dealer.id?.let { id ->
            val fragment = DealerFragment.newInstance(id)
            navigationFragment?.addChildFragment(fragment, "DealerFragment_TAG")
        }
    }

    /**
     * Redraws the rows of both dealers, matched by id; values that are not loaded dealers, or
     * dealers no longer in the adapter, are skipped.
     */
    fun onItemsChanged(
        item1: Any?,
        item2: Any?
    ) {
        if (item1 is DealerState.DealerLoaded) {
            indexOfDealer(item1)?.let { adapter.notifyItemChanged(it) }
        }
        if (item2 is DealerState.DealerLoaded) {
            indexOfDealer(item2)?.let { adapter.notifyItemChanged(it) }
        }
    }

    override fun onItemsLoaded(items: List<ListItem>) {

    }

    /**
     * Only a ModelSort changes the query: the event is tracked, the page is reset to 0 and a
     * search runs. Any choice then pops the back stack, closing the sort modal.
     */
    override fun onSortSelected(item: ListItem) {
        when (item) {
            is ModelSort -> {
                AppContainer.services().tracker().trackEvent(TrackingEvent.SortSelected)
                viewModel.query?.sort = item
                viewModel.query?.page = 0
                viewModel.query?.let(this::applySearch)
            }
        }


        closeSelf()
    }

    /**
     * The modal is closed first; the presenter then builds a query from the filter map, possibly
     * asking for permissions, and its callback stores and runs that query.
     */
    override fun onFiltersApplied(
        currentFilterController: FiltersFragment,
        filters: LinkedHashMap<ModelFilter, FieldValue>
    ) {
        closeSelf()

        context?.let { ctx ->
            filtersLogicController.search(
                ctx,
                callbacks,
                filters,
                null
            ) { query ->
                viewModel.setQuery(query)
                applySearch(query)
            }
        }
    }

    /**
     * Ad rows are taken out of the dealer list and their loaders destroyed before the view goes,
     * so a new view loads fresh ads through loadPublicities; the binding is cleared last.
     */
    override fun onDestroyView() {
        viewModel.setViewDestroyed(true)
        viewModel.dealers?.let { list ->
            list.removeAll { it is DealerState.DealerAdLoaded }
        }
        viewModel.stateItems?.forEach { item ->
            if (item is DealerState.DealerAdLoaded) {
                item.loader.destroy()
            }
        }
        super.onDestroyView()
        _binding = null
    }

    /**
     * Runs only while more pages exist: the query moves to its next page and is searched with the
     * flag false. The loading footer is posted rather than set at once, because RecyclerView
     * rejects adapter changes during a scroll callback.
     */
    fun onReloadRequested() {
        if (viewModel.hasMore()) {
            viewModel.setQuery(viewModel.query?.nextPage())

            viewModel.query?.let {
                viewModel.search(it, false)
            }

            if (adapter.isLoading.not()) {
                val items = adapter.items
                if (items != null) {
                    view?.post {
                        showDealersAppended(items)
                    }
                }
            }
        }
    }

    override fun onSearchChanged(query: ModelSearchQuery) {
        viewModel.startSearch(query)
    }

    /**
     * Pops whichever entry is on top of the activity's back stack, which is the open modal when
     * called from a listener.
     */
    fun closeSelf() {
        activity?.supportFragmentManager?.popBackStack()
    }

    // Switches the adapter to its loading state and notifies it.
    private fun showDealersAppended(list: List<DealerState>) {
        adapter.isLoading = true
        adapter.notifyDataSetChanged()
    }

    /**
     * The adapter gets a fresh list, and the states are copied into it only when that list is an
     * ArrayList, so later changes to the adapter's list do not touch the view model's list. Item
     * animation is off, so full redraws do not animate. A new scroll listener is attached for each
     * view.
     */
    private fun showDealers(items: List<DealerState>) {
        adapter = DealerAdapter(mutableListOf(), binding.rvDealersResults.context, this)
        if (adapter.items is ArrayList<*>) {
            (adapter.items as ArrayList<DealerState>).addAll(items)
        }

        adapter.selectionRelay.setListener(this)

        binding.rvDealersResults.layoutManager = LinearLayoutManager(context)
        binding.rvDealersResults.adapter = adapter
        binding.rvDealersResults.itemAnimator = null

        scrollListener = InfiniteScrollListener().apply {
            listener = this@DealerSearchFragment
        }
        binding.rvDealersResults.addOnScrollListener(scrollListener!!)
    }

    /**
     * Stores the query first and then searches with whatever the view model holds, so the view
     * model's copy is what gets searched.
     */
    private fun applySearch(query: ModelSearchQuery) {
        viewModel.setQuery(query)
        viewModel.query?.let {
            viewModel.search(it, true)
        }
    }

    /**
     * Only UpdateFilters is acted on, and only while the filters modal is open; otherwise the
     * event is dropped.
     */
    private fun handleEvent(event: DealerSearchEvent) {
        if (event is DealerSearchEvent.UpdateFilters) {
            filterController()?.updateFilterValues(event.filter, event.values)
        }
    }

    /**
     * Loading empties the view model results and the adapter, shows the spinner and disables sort
     * and filters until data arrives. Loaded stops the spinner, tracks the page when a tag is
     * present and re-enables the filters.
     */
    private fun renderState(result: DealerSearchResult) {

        if (result is DealerSearchResult.Loading) {
            binding.swipeRefreshDealersResults.isRefreshing = true
            binding.includeBar.sortButton.root.isEnabled = false
            filtersBadgeLayout?.isEnabled = false
            activity?.let { ActivityUtils.hideKeyboard(it) }
            viewModel.setLoading(true)
            viewModel.clearResults()
            adapter.items = mutableListOf()
            adapter.headerText = ""
            adapter.notifyDataSetChanged()
        } else if (result is DealerSearchResult.Loaded) {
            binding.swipeRefreshDealersResults.isRefreshing = false
            adapter.isLoading = false
            result.xiti?.let { v ->
                activity?.let { a ->
                    AppContainer.services().tracker().trackEvent(TrackingEvent.XitiPage(a, v))
                }
            }

            filtersBadgeLayout?.isEnabled = true

            // Rows are replaced when the adapter is empty or the query is on page 0; otherwise the
            // page is appended, for example 20 rows plus a page of 20 gives 40. While the view
            // model is restoring, the append is skipped so rows already shown are not doubled.
            if (adapter.items?.isEmpty() == true || viewModel.query?.page == 0) {
                adapter.items = result.dealers.toMutableList()
                viewModel.selection
            } else {
                if (!viewModel.isRestoring()) {
                    adapter.items = adapter.items.orEmpty() + result.dealers
                }
            }

            // The view model's dealer list is reset only from page 0; later pages leave it as it
            // is.
            if (viewModel.query?.page == 0) {
                viewModel.setDealers(result.result.items)
            }

            // A later page without sort options or filters keeps those of earlier pages; page 0
            // clears them.
            if (result.sortItems.isNotEmpty()) {
                resultsHeader = ItemList(result.sortItems)
                binding.includeBar.sortButton.root.isEnabled = true
            } else {
                if (viewModel.query?.page == 0) {
                    resultsHeader = null
                    binding.includeBar.sortButton.root.isEnabled = false
                }
            }

            if (result.filters.isNullOrEmpty().not()) {
                viewModel.setFilters(result.filters)

            } else {
                if (viewModel.query?.page == 0) {
                    viewModel.setFilters(null)
                }
            }
            // The badge shows the presenter's count of this result's filters, and the header text
            // falls back to empty.
            updateFilterBadge(filtersLogicController.countFilters(result.filters))
            result.result.totalCount

            adapter.headerText = result.result.headerText ?: ""
            adapter.notifyDataSetChanged()

            viewModel.setViewDestroyed(false)

            // The scroll listener can report the next page end only after this; ads are then
            // loaded for the view model's state items.
            scrollListener?.onLoadFinished()
            loadPublicities(viewModel.stateItems ?: emptyList())
        }
    }

    /**
     * Compares by dealer id against the loaded rows; no match gives -1, which becomes null.
     */
    private fun indexOfDealer(item: DealerState.DealerLoaded): Int? {
        val items = adapter.items ?: return null
        return items.indexOfFirst {
            item.dealer.id == (it as? DealerState.DealerLoaded)?.dealer?.id
        }.takeIf { it >= 0 }
    }

    /**
     * Skips everything without a context, and skips states that are not ads or whose loader
     * already finished. The loader callback switches to the UI thread and does nothing if the
     * fragment is no longer added. The row is then marked loaded, its index is looked up in the
     * view model, and the adapter takes the view model's list and is told of one insertion.
     */
    private fun loadPublicities(items: List<DealerState>) {
        val context = context ?: return
        items.forEach {
            if (it !is DealerState.DealerAdLoaded) {
                return@forEach
            }
            if (it.loader.isLoaded()) {
                System.out.print("Tried to load already loaded pub")
                return@forEach
            }
            it.loader.load(it.params, context) { _ ->
                activity?.runOnUiThread {
                    if (isAdded) {
                        viewModel.markLoaded()

                        val index = viewModel.indexOfItem(it)

                        if (index != null) {
                            adapter.items = viewModel.dealers
                            adapter.notifyItemInserted(index)
                            // With the list resting on its first row, an insert at 0 would land
                            // above the viewport; scrolling to 0 keeps the new ad in view.
                            if (index == 0) {
                                val layoutManager =
                                    binding.rvDealersResults.layoutManager as? LinearLayoutManager
                                if (layoutManager != null) {
                                    val positionAtTop = layoutManager.findFirstCompletelyVisibleItemPosition()
                                    if (positionAtTop == 0) {
                                        layoutManager.scrollToPosition(0)
                                    }
                                }
                            }
                        }
                    } else {
                        Log.i(
                            "DispatchOnUIThread",
                            "Action not dispatched because fragment is no longer added to its activity"
                        )
                    }
                }
            }
        }
    }

    /**
     * The current sort is preselected among the options from the last result; the modal's tag is
     * the one restoreListeners looks for.
     */
    private fun openSortSelection() {
        val selectionModel = ClassifiedSelectionModel()
        selectionModel.itemList = resultsHeader
        selectionModel.selectedItem = viewModel.query?.sort
        val fragment = SelectionFragment.newInstance(
            AppContainer.services().labelStore().localize(StringKeys.SortTitle.key),
            null,
            selectionModel,
            this
        )
        val container = NavigationFragment.create(fragment)
        activity?.supportFragmentManager?.let {
            FragmentNavigator.showModal(it, container, activity, "SelectionFragment_TAG")
        }
    }

    /**
     * Nothing opens until a result has supplied filters; the tag matches the lookup in
     * filterController.
     */
    private fun showFilters() {
        viewModel.filters?.let { filters ->
            val fragment = FiltersFragment.newInstance(
                filters,
                this,
                FilterFragment.Dealers
            )
            val container = NavigationFragment.create(fragment)
            activity?.supportFragmentManager?.let {
                FragmentNavigator.showModal(it, container, activity, "FiltersFragment_TAG")
            }
        }
    }

    /**
     * Returns the filters modal's root fragment, or null when no modal with that tag is open.
     */
    private fun filterController(): FiltersFragment? {
        val fragment = activity?.supportFragmentManager?.let {
            FragmentNavigator.findFragmentByTag(it, "FiltersFragment_TAG")
        }
        return (fragment as? NavigationFragment)?.getRootFragment() as? FiltersFragment
    }

    /**
     * The text is always set; a count of 0 hides the badge and any other count shows it, and there
     * is nothing to update before the toolbar exists.
     */
    private fun updateFilterBadge(counter: Int) {
        var badge = filtersMenuItem
            ?.actionView
            ?.findViewById<TextView>(R.id.badgeCounter)

        badge?.text = "$counter"

        if (counter == 0) {
            if (badge == null) return
            badge.visibility = View.GONE
        } else {
            if (badge == null) return
            badge.visibility = View.VISIBLE
        }
    }

    /** The selection relay's change: the rows of the dealers unselected and selected are redrawn. */
    override fun onValueChanged(previous: Any?, current: Any?) = onItemsChanged(previous, current)

    /**
     * Both bridges connect the infinite scroll listener to the paging methods above.
     */
    override fun hasMorePages(): Boolean = hasNextPage()

    override fun onPageEnd() = onReloadRequested()

    /** Answers the location permission asked for a location filter. */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        callbacks.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {


        fun newInstance(): DealerSearchFragment = DealerSearchFragment()
    }
}
