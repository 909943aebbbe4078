/*
 * Shows one ad type's classifieds from the account as a paged, selectable list with
 * pull-to-refresh and with sort and filter modals. User actions (refresh, reaching the list end,
 * choosing a sort, applying filters) change viewModel.searchQuery and then call loadClassifieds,
 * which passes the type code and query to the logic controller. The view model's state LiveData
 * then delivers a ResultsState to onChanged, and handleResultsState updates the adapter, the empty
 * view and the listener. The view model holds everything that must outlive the view: query, chosen
 * classified, selection controller, scroll position, and the flags for an open sort or filters
 * modal, which refreshPage and onClose read. The binding exists only between onCreateView and
 * onDestroyView, so setBottomPadding and onFragmentPause check it first.
 */
package app.account.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adoption.ListItem
import app.analytics.TrackingEvent
import app.error.weak
import callbacks.FilterListener
import sorting.SortListener
import app.item.list.ItemList
import app.livedata.findByTag
import fragments.hideKeyboard
import app.livedata.showModal
import app.selection2.SelectionController
import selection.SelectionListener
import app.state3.ChildPageRefreshable
import app.state3.LogicFragment
import app.state3.Resource
import core.AppContainer
import app.strings.StringKeys
import app.dealer2.FiltersFragment
import app.dealer2.FilterFragment
import app.ads.holder.FiltersLogicController
import app.ads.holder.SearchPresenter
import form.FieldModel
import form.FieldValue
import app.classifieds.adapter.AccountAdListingPresenter
import app.classifieds.adapter.AccountAdListingPresenterImpl
import app.classifieds.adapter.ItemEvent
import app.classifieds.adapter.ResultsState
import app.ui.binding.AccountAdListingBinding
import ui.navigation.NavigationFragment
import recycler.InfiniteScrollListener
import recycler.SearchQueryListener
import selection.SelectionFragment
import picker.ClassifiedSelectionModel
import account.listing.AccountAdListingAdapter
import app.permissions.PermissionController
import app.permissions.PermissionControllerImpl
import app.ads.view.AdListener
import items.ItemsListener
import eu.fenrifen.mbd.backend.models.AccessStatus
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSort
import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import eu.fenrifen.mbd.frontend.controllers.account.listeners.AccountAdListingAdapterListener
import eu.fenrifen.mbd.frontend.controllers.account.listeners.AccountAdListingListener
import java.util.ArrayList
import java.util.LinkedHashMap
import com.mbdiffusion.agriaffaires.R

/**
 * Implements the adapter, selection, scroll, sort-modal and filters-modal callbacks so all of them
 * call back into this one instance; viewModel and getLogicController come from LogicFragment,
 * which builds the controller through createLogicController.
 */
class AccountAdListingFragment :
    LogicFragment<AccountAdListingPresenter, ClassifiedViewModel>(ClassifiedViewModel::class.java),
    SwipeRefreshLayout.OnRefreshListener,
    SelectionListener<ModelMyClassified>,
    Observer<Resource<ResultsState>>,
    SearchQueryListener,
    ItemsListener,
    FilterListener,
    AdListener,
    AccountAdListingAdapterListener,
    SortListener,
    ChildPageRefreshable {

    companion object {
        /**
         * The type detail goes into a plain field, not into the fragment arguments; onViewCreated
         * copies it into the view model on the first load, and later reads use the view model's
         * copy.
         */
        fun newInstance(classifiedTypeDetail: ModelClassifiedTypeDetail): AccountAdListingFragment {
            val fragment = AccountAdListingFragment()
            fragment.setClassifiedTypeDetail(classifiedTypeDetail)
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * span.
     */
    private var _binding: AccountAdListingBinding? = null
    private var adapter: AccountAdListingAdapter? = null
    private var itemDecoration: InfiniteScrollListener? = null
    /**
     * Sorts of the last loaded page, handed to the sort modal by openSelection; a later page
     * without sorts keeps the old value, and only a page-0 result without sorts clears it.
     */
    private var filterHelper: ItemList? = null
    /**
     * Set in createLogicController, so it is null until the parent calls that; countActiveFilters
     * then returns 0.
     */
    private var filterController: FiltersLogicController? = null

    private var classifiedTypeDetail: ModelClassifiedTypeDetail? = null

    private val itemListener: PermissionController = PermissionControllerImpl(this)

    private val binding
        get() = _binding!!

    /**
     * Nullable and held through weak, so every call goes through ?. and silently does nothing when
     * no listener is set; attachListener sets it again.
     */
    var listener: AccountAdListingListener? by weak<AccountAdListingListener>()

    /**
     * Besides building the presenter on this fragment's view model, this is where the filter
     * search helper is created.
     */
    override fun createLogicController(viewModel: ClassifiedViewModel): AccountAdListingPresenter {
        filterController = SearchPresenter()
        return AccountAdListingPresenterImpl(viewModel)
    }

    private fun setClassifiedTypeDetail(classifiedTypeDetail: ModelClassifiedTypeDetail) {
        this.classifiedTypeDetail = classifiedTypeDetail
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = AccountAdListingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner, this)
        // Actions carry one-shot events; only their content is handled, and handleItemEvent reacts
        // to errors alone.
        viewModel.actions.observe(viewLifecycleOwner) { event ->
            event?.content?.let {
                handleItemEvent(it)
            }
        }
        // The first load runs only with no saved state and no type detail in the view model; a
        // view recreated over the same view model keeps its query and gets its last state back
        // from LiveData instead of loading again.
        if (savedInstanceState == null && viewModel.classifiedTypeDetail == null) {
            classifiedTypeDetail?.let {
                viewModel.classifiedTypeDetail = it
            }
            if (viewModel.searchQuery == null) {
                viewModel.searchQuery = ModelSearchQuery(null, null)
            }
            loadClassifieds(page = true)
        }
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        // The adapter starts empty even on recreation; LiveData delivers the last state once the
        // view lifecycle starts, after this method, and the Loaded branch then fills the rows.
        setupRecyclerView(ArrayList())
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.emptyText.text = AppContainer.services().labelStore().localize(StringKeys.EmptyMessage.key)
        binding.actionButton.text = AppContainer.services().labelStore().localize(StringKeys.EmptyAction.key)
        binding.actionButton.setOnClickListener { listener?.onEmptyActionClicked() }
    }

    /**
     * A Resource without data changes nothing here; only the ResultsState inside drives the UI.
     */
    override fun onChanged(result: Resource<ResultsState>?) {
        result?.data?.let { state ->
            handleResultsState(state)
        }
    }

    override fun onItemSelected(controller: SelectionController<ModelMyClassified>, item: ModelMyClassified) {
        listener?.onSelectionChanged(this)
    }

    override fun onItemClick(controller: SelectionController<ModelMyClassified>, item: ModelMyClassified) {
        listener?.onSelectionChanged(this)
    }

    /**
     * Select or deselect changes the shared selection controller, and only that one row is
     * redrawn.
     */
    fun onItemSelectionChanged(item: ModelMyClassified, position: Int, selected: Boolean) {
        if (selected) {
            adapter?.selectionController?.select(item)
        } else {
            adapter?.selectionController?.deselect(item)
        }
        adapter?.notifyItemChanged(position)
    }

    override fun onItemsLoaded(items: List<ListItem>) {
    }

    /**
     * The whole list is redrawn because a change such as select-all can touch every row.
     */
    override fun onSelectionUpdated(controller: SelectionController<ModelMyClassified>) {
        listener?.onSelectionChanged(this)
        adapter?.notifyDataSetChanged()
    }

    fun onClassifiedChosen(item: ModelMyClassified) {
        // The view model records the chosen ad and the adapter highlights its row before the
        // listener opens it with this page's type code.
        viewModel.chooseClassified(item)
        adapter?.selection?.update(item)
        val key = viewModel.classifiedTypeDetail?.typeCode?.code ?: ""
        listener?.onClassifiedClicked(item, key)
    }

    override fun onSortSelected(item: ListItem) {
        // Only a ModelSort changes the query; any other item just closes the modal. The page goes
        // back to 0 so the next Loaded state counts as a first page.
        when (item) {
            is ModelSort -> {
                AppContainer.services().tracker().trackEvent(TrackingEvent.SortSelected)
                viewModel.searchQuery?.sort = item
                viewModel.searchQuery?.page = 0
                viewModel.searchQuery?.let {
                    loadClassifieds(page = true)
                }
                viewModel.selectionMode = false
            }
        }
        // Pops the sort modal and clears selectionMode, whatever the item was.
        closeFragment()
    }

    private fun setupRecyclerView(list: List<ModelMyClassified>) {
        val selectionController = viewModel.selectionController
        // The controller lives in the view model so selections survive the view; each new view
        // registers this fragment on it again.
        selectionController.addListener(this)
        adapter = AccountAdListingAdapter(ArrayList(list), selectionController, this)
        adapter?.let {
            it.selection?.setListener(this)
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.adapter = it
            // A null item animator disables change animations for the frequent notifyItemChanged
            // and notifyDataSetChanged calls.
            binding.recyclerView.itemAnimator = null
            itemDecoration = InfiniteScrollListener()
            itemDecoration!!.setCallback(this)
            binding.recyclerView.addOnScrollListener(itemDecoration!!)
            // pageNumber holds the first visible row position saved by onDestroyView or
            // onFragmentPause, so the list reopens at that row.
            viewModel.pageNumber?.let {
                binding.recyclerView.scrollToPosition(it)
            }
        }
    }

    /**
     * Pull-to-refresh restarts at page 0; without a query nothing is loaded.
     */
    override fun onRefresh() {
        viewModel.searchQuery?.let {
            it.page = 0
            loadClassifieds(page = true)
        }
    }

    private fun handleResultsState(state: ResultsState) {
        when (state) {
            is ResultsState.Reset -> {
                // The selection is cleared before the rows, so no selected item is left pointing
                // at a removed row.
                adapter?.selectionController?.clear()
                adapter?.clear()
                adapter?.notifyDataSetChanged()
                listener?.onListReset(this)
            }

            is ResultsState.Loading -> {
                // nothing to update while a page is loading
            }

            is ResultsState.Loaded -> {
                // Stops both the pull-to-refresh spinner and the adapter's loading footer row.
                binding.swipeRefresh.isRefreshing = false
                adapter?.isLoadingVisible = false

                viewModel.setSelectedKeys(state.results.stickyMultiSelect)

                // True only when the adapter held no rows before this page, for example right
                // after a Reset; with no adapter it is false, which turns off auto-selection
                // below.
                val wasEmpty = adapter?.classifieds?.isEmpty() ?: false
                // The adapter's list is replaced by the state's list, not appended to.
                adapter?.classifieds = state.classifieds
                if (state.results.sorts.isNotEmpty()) {
                    filterHelper = ItemList(state.results.sorts)
                } else {
                    if (viewModel.searchQuery?.page == 0) {
                        filterHelper = null
                    }
                }
                adapter?.notifyDataSetChanged()
                showList()
                itemDecoration?.pause()
                // Page 0 is a first page, from the initial load, refresh, sort or filters; later
                // pages only restore the highlight.
                if (viewModel.searchQuery?.page == 0) {
                    listener?.onFirstPageLoaded(this)
                    if (viewModel.hasSelectedItem()) {
                        // Auto-selects the first row only when the listener asks for it for this
                        // type and the list was empty before, so reloading page 0 over shown rows
                        // keeps the user's choice; otherwise, with the detail visible, the stored
                        // choice is highlighted again.
                        if (listener?.shouldAutoSelect(viewModel.classifiedTypeDetail?.typeCode?.code ?: "") == true && wasEmpty) {
                            state.classifieds.firstOrNull()?.let { onClassifiedChosen(it) }
                        } else if (viewModel.hasSelectedItem() && listener?.isDetailVisible(viewModel.classifiedTypeDetail?.typeCode?.code ?: "") == true) {
                            viewModel.selectedClassified?.let { ti ->
                                adapter?.selection?.update(ti)
                            }
                        }
                    }
                } else if (viewModel.hasSelectedItem() && listener?.isDetailVisible(viewModel.classifiedTypeDetail?.typeCode?.code ?: "") == true) {
                    viewModel.selectedClassified?.let { ti ->
                        adapter?.selection?.update(ti)
                    }
                }
                // The page view is tracked only while the fragment is attached to an activity.
                activity?.let {
                    AppContainer.services().tracker().trackEvent(TrackingEvent.PageView(it, state.trackingInfo))
                }
            }

            is ResultsState.Failed -> {
                // On failure the list is emptied and the empty view shown; page-0 failures still
                // call onFirstPageLoaded, so the listener hears about page 0 whether it loads or
                // fails.
                binding.swipeRefresh.isRefreshing = false
                adapter?.isLoadingVisible = false
                adapter?.classifieds = emptyList()
                adapter?.notifyDataSetChanged()
                updateButtonVisibility()
                adapter?.selection?.clear()
                listener?.onLoadFailed()
                if (viewModel.searchQuery?.page == 0) {
                    listener?.onFirstPageLoaded(this)
                }
            }
        }
    }

    /**
     * The empty view always shows here; its action button shows only when the presenter reports
     * AccessStatus.Allowed.
     */
    private fun updateButtonVisibility() {
        binding.emptyView.visibility = View.VISIBLE
        if (getLogicController().accessStatus() == AccessStatus.Allowed) {
            binding.actionButton.visibility = View.VISIBLE
        } else {
            binding.actionButton.visibility = View.GONE
        }
    }

    /**
     * True for no adapter or no rows; otherwise true only when row 0 is completely visible. A
     * partly scrolled first row gives position 1, or RecyclerView.NO_POSITION (-1) when no row is
     * fully visible, and both give false.
     */
    fun isAtTop(): Boolean {
        var result = true
        val isEmptyAdapter = binding.recyclerView.adapter == null || binding.recyclerView.adapter?.itemCount == 0
        if (!isEmptyAdapter) {
            val firstVisible = (binding.recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
            if (firstVisible != null) {
                result = firstVisible == 0
            }
        }
        return result
    }

    override fun scrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }

    override fun isListAtTop() = isAtTop()

    override fun hasMorePages(): Boolean {
        // False while no loaded state exists, so no page-end load is asked for before the first
        // page arrives.
        return viewModel.loadedState()?.results?.hasMore() ?: false
    }

    override fun onPageEnd() {
        if (viewModel.loadedState()?.results?.hasMore() == true) {
            // The query moves to its next page before loading, and page = false tells the
            // controller this load continues the list.
            viewModel.searchQuery = viewModel.searchQuery?.nextPage
            viewModel.searchQuery?.let {
                loadClassifieds(page = false)
            }
            val currentAdapter = adapter
            // The footer is added only when none is showing. With 20 rows it is inserted at
            // position 20, count 1; the change is posted because RecyclerView rejects adapter
            // changes made during a scroll callback.
            if (currentAdapter != null && !currentAdapter.isLoadingVisible) {
                val classifieds = currentAdapter.classifieds
                view?.post {
                    currentAdapter.notifyItemRangeInserted(classifieds.size, 1)
                    currentAdapter.isLoadingVisible = true
                }
            }
        }
    }

    // Re-binds this fragment to an open filters or selection modal and restores the highlighted classified.
    fun refreshPage() {
        // An open filters modal gets this fragment back as its listener; else an open sort modal,
        // found through its tag and NavigationFragment root, is re-attached.
        if (viewModel.filtersOpen) {
            val fragment = getFiltersFragment()
            fragment?.setFiltersListener(this)
        } else if (viewModel.selectionMode) {
            val navigationFragment = activity?.supportFragmentManager?.let {
                it.findByTag("SelectionFragment_TAG") as? NavigationFragment
            }
            val selectionFragment = navigationFragment?.getRootFragment() as? SelectionFragment
            selectionFragment?.reattachListener(this)
        }
        // The stored choice is highlighted again only while the detail for this type is visible.
        if (listener?.isDetailVisible(viewModel.classifiedTypeDetail?.typeCode?.code ?: "") == true) {
            viewModel.selectedClassified?.let { ti ->
                adapter?.selection?.update(ti)
            }
        }
    }

    /**
     * The filters modal is a NavigationFragment under "FiltersFragment_TAG" whose root is the
     * FiltersFragment; returns null when that modal is not open or its root differs.
     */
    private fun getFiltersFragment(): FiltersFragment? {
        val fragment = activity?.supportFragmentManager?.let {
            it.findByTag("FiltersFragment_TAG")
        }
        val navigationFragment = fragment as? NavigationFragment
        val rootFragment = navigationFragment?.getRootFragment() as? FiltersFragment
        return rootFragment
    }

    /**
     * Errors are shown inside the filters modal and dropped when that modal is not open.
     */
    private fun handleItemEvent(it: ItemEvent) {
        when (it) {
            is ItemEvent.Error -> {
                getFiltersFragment()?.showError(it.title, it.message)
            }
        }
    }

    fun setBottomPadding(padding: Int) {
        // Called from outside the view lifecycle, so without a view it does nothing.
        if (_binding == null) {
            return
        }
        if (padding > 0) {
            // Adds 15 dp, rounded to the nearest pixel, to any positive padding: at density 2.0
            // that is 15 * 2 + 0.5 = 30.5, truncated to 30, so padding 100 becomes 130 px.
            val dp = (15 * resources.displayMetrics.density + 0.5f).toInt()
            binding.recyclerView.setPadding(
                0,
                0,
                0,
                padding + dp
            )
        } else {
            binding.recyclerView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Loads only when both the type code and a query exist, and otherwise does nothing; callers
     * that restart the list at page 0 pass true, and only onPageEnd passes false.
     */
    fun loadClassifieds(page: Boolean) {
        viewModel.classifiedTypeDetail?.typeCode?.code?.let { code ->
            viewModel.searchQuery?.let { query ->
                getLogicController().loadClassifieds(code, query, page)
            }
        }
    }

    private fun showList() {
        binding.swipeRefresh.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
    }

    /**
     * Asks the controller for filters from an empty query; the shown list is not reloaded here.
     */
    override fun onReset() {
        viewModel.classifiedTypeDetail?.typeCode?.code?.let { code ->
            getLogicController().refreshFilters(code, ModelSearchQuery())
        }
    }

    override fun onSearchQueryChanged(query: ModelSearchQuery) {
        viewModel.classifiedTypeDetail?.typeCode?.code?.let { code ->
            getLogicController().refreshFilters(code, query)
        }
    }

    override fun onFiltersApplied(fragment: FiltersFragment, filters: LinkedHashMap<FieldModel, FieldValue>) {
        // Pops the filters modal before the search, so the new query's results load with the list
        // in front.
        activity?.supportFragmentManager?.popBackStack()
        activity?.hideKeyboard()
        if (filters != null) {
            context?.let { context ->
                filterController?.search(context, itemListener, filters as LinkedHashMap<ModelFilter, FieldValue>, null) { query ->
                    viewModel.searchQuery = query
                    loadClassifieds(page = true)
                }
            }
        }
        // Cleared in every case, so refreshPage no longer looks for the filters modal.
        viewModel.filtersOpen = false
    }

    override fun onDestroyView() {
        // Selection controller and first visible row are saved before super and before the binding
        // is dropped, since both read the view.
        adapter?.selectionController?.let {
            viewModel.selectionController = it
        }
        (binding.recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.let {
            viewModel.pageNumber = it
        }
        super.onDestroyView()
        _binding = null
    }

    fun closeFragment() {
        viewModel.selectionMode = false
        // Pops whatever back stack entry is on top, which is the sort or filters modal when one is
        // open.
        activity?.supportFragmentManager?.popBackStack()
    }

    fun isLoadedState(): Boolean {
        return viewModel.state.value?.data is ResultsState.Loaded
    }

    fun hasFilters(): Boolean {
        return viewModel.filters?.isNotEmpty() == true
    }

    fun isResultsLoaded(): Boolean {
        val state = viewModel.state.value?.data as? ResultsState.Loaded
        return state != null
    }

    fun hasSorts(): Boolean {
        val state = viewModel.state.value?.data as? ResultsState.Loaded
        // With no loaded state the sorts are null, which isNullOrEmpty counts as empty, so this is
        // false.
        return !state?.results?.sorts.isNullOrEmpty()
    }

    fun hasNextPage(): Boolean {
        val state = viewModel.state.value?.data as? ResultsState.Loaded
        return state?.results?.hasNextPage() ?: false
    }

    fun openFilters() {
        // Does nothing until filters are known; filtersOpen lets refreshPage and onClose find the
        // modal later.
        viewModel.filters?.let { filters ->
            val filterFragment = FiltersFragment.newInstance(filters, this, FilterFragment.MyAds)
            val modal = NavigationFragment.newInstance(filterFragment)
            activity?.supportFragmentManager?.let {
                it.showModal(modal, activity, "FiltersFragment_TAG")
            }
            viewModel.filtersOpen = true
        }
    }

    fun openSelection() {
        val model = ClassifiedSelectionModel()
        // The modal gets the sorts from the last page and marks the query's current sort; its tag
        // matches the lookup in refreshPage.
        model.setItemList(filterHelper)
        model.setSelectedItem(viewModel.searchQuery?.sort)
        val fragment = SelectionFragment.create(
            AppContainer.services().labelStore().localize(StringKeys.SortTitle.key),
            null,
            model,
            this
        )
        val modal = NavigationFragment.newInstance(fragment)
        activity?.supportFragmentManager?.let {
            it.showModal(modal, activity, "SelectionFragment_TAG")
        }
        viewModel.selectionMode = true
    }

    /**
     * Both branches go through the adapter's selection controller, whose listener callbacks redraw
     * the list.
     */
    fun setAllSelected(value: Boolean) {
        if (value) {
            adapter?.selectionController?.selectAll()
        } else {
            adapter?.selectionController?.clear()
        }
    }

    fun hasSelection(): Boolean = adapter?.selectionController?.isAllSelected() ?: false

    fun getTagList(): List<String> = viewModel.tags ?: emptyList()

    fun restoreScrollPosition() {
        // The index is -1 when nothing is chosen, no adapter exists or the row is gone, and then
        // nothing is redrawn; otherwise only the formerly highlighted row is redrawn after the
        // choice is cleared.
        val index = viewModel.selectedClassified?.let { getItemIndex(it) } ?: -1
        viewModel.selectedClassified = null
        adapter?.selection?.clear()
        if (index > -1) {
            adapter?.notifyItemChanged(index)
        }
    }

    /**
     * The selection reports its previous and current item so both rows are redrawn.
     */
    override fun onValueChanged(previous: Any?, current: Any?) = onPairChanged(previous, current)

    override fun onItemClicked(classified: ModelMyClassified) = onClassifiedChosen(classified)

    override fun onCheckboxChanged(classified: ModelMyClassified, position: Int, isSelected: Boolean) =
        onItemSelectionChanged(classified, position, isSelected)

    /**
     * Each argument that is a ModelMyClassified is mapped to its row by id and that row redrawn;
     * other values are skipped.
     */
    fun onPairChanged(first: Any?, second: Any?) {
        (first as? ModelMyClassified)?.let { getItemIndex(it) }?.let { idx ->
            adapter?.notifyItemChanged(idx)
        }
        (second as? ModelMyClassified)?.let { getItemIndex(it) }?.let { idx ->
            adapter?.notifyItemChanged(idx)
        }
    }

    /**
     * Rows are matched by id, not by equality, so a fresh copy of an ad still finds its row; the
     * result is -1 when absent and null without an adapter.
     */
    private fun getItemIndex(item: ModelMyClassified): Int? =
        adapter?.classifieds?.indexOfFirst { it.id == item.id }

    fun getAdTypeKey(): String? =
        viewModel.classifiedTypeDetail?.typeCode?.code

    fun countActiveFilters(): Int {
        // Returns 0 when filters are unknown or the filter helper does not exist yet.
        val filters = viewModel.filters ?: return 0
        val controller = filterController ?: return 0
        return controller.countFilters(filters.toList())
    }

    fun getResultsCount(): Int {
        val state = viewModel.state.value?.data as? ResultsState.Loaded
        // Returns -1 with no loaded state, which tells "not loaded" apart from a page with 0
        // results.
        return state?.results?.nbResults ?: -1
    }

    fun getNextPageToken(): String? {
        val state = viewModel.state.value?.data as? ResultsState.Loaded
        return state?.results?.nbResultsLabel
    }

    fun getFilterMap(): LinkedHashMap<ModelFilter, FieldValue>? {
        val state = viewModel.state.value?.data as? ResultsState.Loaded
        return state?.query?.filters
    }

    fun getSelectedItems(): Collection<ModelMyClassified> {
        // With all selected, the adapter's current rows are returned instead of the controller's
        // own set; without an adapter the result is empty.
        val currentAdapter = adapter ?: return emptySet()
        val controller = currentAdapter.selectionController
        return if (controller.isAllSelected()) {
            currentAdapter.classifieds
        } else {
            controller.selectedItems()
        }
    }

    // Property forms of the getters above, as the account screen reads them. The getters keep
    // their JVM names, so these take others.
    val selectedItems: Collection<ModelMyClassified>
        @JvmName("selectedItemsValue") get() = getSelectedItems()

    val resultsCount: Int
        @JvmName("resultsCountValue") get() = getResultsCount()

    val filterMap: LinkedHashMap<ModelFilter, FieldValue>?
        @JvmName("filterMapValue") get() = getFilterMap()

    val isResultsLoaded: Boolean
        @JvmName("resultsLoadedValue") get() = isResultsLoaded()

    val isLoadedState: Boolean
        @JvmName("loadedStateValue") get() = isLoadedState()

    /** The ad type code of this page. */
    val filterKey: String?
        get() = getAdTypeKey()

    /** The server's label for the result count of the loaded page. */
    val resultsCountLabel: String?
        get() = getNextPageToken()

    // The account screen (AccountFragment) drives its current page through these.

    /** The listener is re-attached when the account screen is created again. */
    fun attachListener(listener: AccountAdListingListener) {
        this.listener = listener
    }

    fun reload() = onRefresh()

    fun reloadPage() = refreshPage()

    /** The sticky multi-selection option keys, which filter the selection bar's options. */
    val optionsFilter: List<String>
        get() = getTagList()

    /** The account screen closes: an open sort or filters modal of this page is closed with it. */
    fun onClose() {
        // Pops only when a modal is open; filtersOpen is cleared here and selectionMode by
        // closeFragment.
        if (viewModel.selectionMode || viewModel.filtersOpen) {
            viewModel.filtersOpen = false
            closeFragment()
        }
    }

    /**
     * The page is paused or stopped with its screen: the selection and scroll position are kept in
     * the view model, as when the view goes.
     */
    fun onFragmentPause() {
        // The view may already be gone when the screen pauses, and then there is nothing to save.
        if (_binding == null) {
            return
        }
        adapter?.selectionController?.let {
            viewModel.selectionController = it
        }
        (binding.recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition()?.let {
            viewModel.pageNumber = it
        }
    }

    fun onFragmentStop() = onFragmentPause()

    /** A back press may leave the screen unless ads are selected; then it resets the screen instead. */
    fun canGoBack(): Boolean = getSelectedItems().isEmpty()

}
