/*
 * Shows a paged, selectable list of messages of one type, with the query, type, selection
 * controller, results and scroll position kept in a view-model-scoped MessageListingViewModel so
 * they outlive the view. After onViewCreated copies the label from create() into the view model
 * and observes its state, handleViewState draws each Reset, Success or Empty state into
 * MessagesAdapter and reports to the host listener. Scrolling to the end advances the query page
 * and loads more without clearing. The sort and filter screens are pushed as tagged
 * NavigationFragments, and their callbacks rewrite the query and reload from page 0. binding may
 * only be used between onCreateView and onDestroyView.
 */
package app.messages2

import accounts.AccountState
import app.messages.MessagesAdapter
import app.analytics.TrackingEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.state3.BaseFragment
import app.state3.ChildPageRefreshable
import app.state3.Event
import app.state3.Resource
import app.ads.view.AdListener
import callbacks.FilterListener
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import databinding.MessageListingBinding
import app.error.weak
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSort
import form.FieldValue
import form.FieldModel as FilterField
import app.dealer2.FilterFragment as FilterOrigin
import app.dealer2.FiltersFragment
import app.ads.holder.FiltersLogicController
import app.ads.holder.SearchPresenter
import fragments.addFragment
import fragments.findFragment
import fragments.hideKeyboard
import app.adoption.ListItem
import app.adoption.MessageLabel
import eu.fenrifen.mbd.frontend.messages.listeners.MessagesListingAdapterListener
import app.listing.MessageListingListener
import app.item.list.ItemList
import localization.getLabel
import ui.navigation.NavigationFragment
import app.state2.ScreenState
import recycler.InfiniteScrollListener
import recycler.SearchQueryListener
import app.selection2.SelectionController
import selection.SelectionListener
import items.ItemsListener
import picker.ClassifiedSelectionModel
import selection.SelectionFragment
import sorting.DefaultSortController
import sorting.SortController
import sorting.SortListener
import states.FilterEvent
import states.MessagesState
import app.strings.StringKeys

/**
 * Implements the observer, refresh, selection, adapter, scroll, sort and filter callback
 * interfaces itself, so the one instance is passed as the listener to the view model LiveData,
 * SwipeRefreshLayout, selection controller, adapter, InfiniteScrollListener and the sort and
 * filter screens.
 */
class MessageListingFragment : BaseFragment(),
        Observer<Resource<MessagesState>>, SwipeRefreshLayout.OnRefreshListener,
        SelectionListener<ModelMessage>, MessagesListingAdapterListener, AdListener,
        SearchQueryListener, ItemsListener, FilterListener, SortListener, ChildPageRefreshable {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it is null whenever no view exists.
     */
    private var _binding: MessageListingBinding? = null

    /**
     * The !! throws if used before onCreateView or after onDestroyView; code that can run without
     * a view, such as setBottomPadding, reads _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Rebuilt by setupRecyclerView on every view creation; while it is null, the many adapter?.
     * calls below do nothing.
     */
    private var adapter: MessagesAdapter? = null

    /**
     * Reset after each successful page so that reaching the end again calls onPageEnd once more.
     */
    private var scrollListener: InfiniteScrollListener? = null

    /**
     * The sorts from the last page that carried any; handed to the selection screen by
     * openSelection and may be null there.
     */
    private var sortItems: ItemList? = null

    /**
     * Created as a SearchPresenter in onViewCreated; builds queries from applied filters and
     * counts the active ones.
     */
    private var filterHelper: FiltersLogicController? = null

    /**
     * The label passed to create(); it reaches the view model only while the view model has no
     * type yet.
     */
    private var messageTypeSelection: MessageLabel? = null

    /**
     * Scoped with viewModels, so it survives view recreation and keeps the state that the fields
     * above lose.
     */
    private val viewModel: MessageListingViewModel by viewModels { MessageListingViewModel.Factory() }

    /**
     * Host callback, delegated through weak; every use goes through ?. so a missing host is
     * skipped.
     */
    var listener: MessageListingListener? by weak<MessageListingListener?>()

    /**
     * Wraps this fragment and is passed to filterHelper.search when building a filtered query.
     */
    private val sortController: SortController = DefaultSortController(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = MessageListingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On first creation the view model has no type, so this branch is skipped and the block
        // below loads instead; when the view is recreated with a type kept, the first page reloads
        // only if the host reports that type as selected.
        viewModelOf().messagesType?.type()?.let {
            if (listener?.getTypeSelected(it) == true) {
                loadMessages(true)
            }
        }

        filterHelper = SearchPresenter()
        // Observing with viewLifecycleOwner ties delivery to this view, and onChanged receives
        // each state.
        viewModelOf().state().observe(viewLifecycleOwner, this)

        // Each FilterEvent arrives wrapped in Event; getContentIfNotHandled returning null skips
        // the event.
        viewModelOf().filterEvents().observe(viewLifecycleOwner, Observer<Event<FilterEvent>?> { event ->
            event?.getContentIfNotHandled()?.let { onFiltersUpdated(it) }
        })
        // Whenever the view model has no type yet, the label passed to create() moves to it, an empty
        // query is ensured, and the first page loads with clearing.
        if (viewModelOf().messagesType == null) {
            messageTypeSelection?.let {
                viewModelOf().messagesType = it
            }
            if (viewModelOf().messageSearchQuery == null) {
                viewModelOf().messageSearchQuery = ModelSearchQuery(null, null)
            }
            loadMessages(true)
        }

        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        // Binds the adapter to the view model's selection controller and restores the saved scroll
        // position.
        setupRecyclerView()
        binding.swipeRefresh.setOnRefreshListener(this)

        val labels = AppContainer.services().labelStore()
        // The empty view text comes from the label store under the MessagesCount key.
        binding.emptyText.text = labels.localize(StringKeys.MessagesCount.key)
    }

    override fun onChanged(resource: Resource<MessagesState>?) {
        // A resource without data is ignored, so only data-carrying states reach the view.
        resource?.data?.let {
            handleViewState(it)
        }
    }

    fun isScrolledToTop(): Boolean {
        // True when there is no adapter, no rows, a non-linear layout manager, or the first fully
        // visible row is 0; if no row is fully visible the position is -1, giving false.
        return binding.recyclerView.adapter == null || binding.recyclerView.adapter?.itemCount == 0 ||
                (binding.recyclerView.layoutManager as? LinearLayoutManager)
                        ?.findFirstCompletelyVisibleItemPosition()?.let { it == 0 } ?: true
    }

    override fun scrollToTop() {
        binding.recyclerView.scrollToPosition(0)
    }

    override fun isListAtTop() = isScrolledToTop()

    private fun viewModelOf(): MessageListingViewModel {
        return viewModel
    }

    /**
     * Check if loaded results are available.
     *
     * @return True if results are present, false otherwise.
     */
    fun hasActiveResults(): Boolean {
        return viewModelOf().results() != null
    }

    /**
     * Check if message filters are available.
     *
     * @return True if there are filters, false otherwise.
     */
    fun hasFilters(): Boolean {
        return viewModelOf().filters?.isNotEmpty() ?: false
    }

    /**
     * Check if sort options are available.
     *
     * @return True if some sort options are present, false otherwise.
     */
    fun hasSorts(): Boolean {
        return viewModelOf().results()?.data()?.sorts()?.isNotEmpty() ?: false
    }

    /**
     * Get the total messages count.
     *
     * @return The messages count, -1 if no result exists.
     */
    fun getTotalCount(): Int {
        return viewModelOf().results()?.data()?.total() ?: -1
    }

    /**
     * False until results exist; otherwise taken from the latest results.
     */
    override fun hasMorePages(): Boolean {
        return viewModelOf().results()?.data()?.hasMore() ?: false
    }

    /**
     * Performs the same check as hasActiveResults.
     */
    fun hasResultsData(): Boolean {
        return viewModelOf().results() != null
    }

    fun setAllSelected(selected: Boolean) {
        // Selects or clears everything in the adapter's selection controller; does nothing without
        // an adapter.
        adapter?.selectionController()?.apply {
            if (selected) {
                selectAll()
            } else {
                clear()
            }
        }
    }

    fun loadMessages(clear: Boolean) {
        // Needs both a type and a query; if either is null nothing loads. The clear flag goes to
        // the view model: true for first-page loads and resets, false for the next page.
        viewModelOf().messagesType?.type()?.let {
            viewModelOf().messageSearchQuery?.let { query ->
                viewModelOf().load(it.key(), query, clear)
            }
        }
    }

    private fun onFiltersUpdated(event: FilterEvent) {
        // Only error events act, and only while the filters screen is on the back stack.
        if (event is FilterEvent.ErrorEvent) {
            filtersFragment?.showError(event.errors(), event.error())
        }
    }

    private val filtersFragment: FiltersFragment?
        get() = (activity?.supportFragmentManager?.findFragment("FiltersFragment_TAG") as? NavigationFragment)
                ?.contentFragment() as? FiltersFragment

    private fun handleViewState(state: MessagesState) {
        // Loading does nothing here; the spinner and loading row are stopped only by Success or
        // Empty.
        when (state) {
            is MessagesState.Reset -> {
                // Clears selection and rows, then redraws the whole list before telling the host.
                adapter?.selectionController()?.clear()
                adapter?.clear()
                adapter?.notifyDataSetChanged()
                listener?.onMessagesUpdated(this)
            }
            is MessagesState.Loading -> {
            }
            is MessagesState.Success -> {
                // Tracks the page's xiti value only when the data has one.
                state.data().xiti()?.let {
                    AppContainer.services().tracker()
                            .trackEvent(TrackingEvent.Xiti(it))
                }
                binding.swipeRefresh.isRefreshing = false
                adapter?.setLoading(false)

                // Stores the filter names from this page so that getFilterNames can return them.
                viewModelOf().setFilterNames(state.data().filterNames())

                // Read before setMessages replaces the rows, so it tells whether the adapter was
                // empty before this page; with no adapter it is false.
                val isEmpty = adapter?.messages()?.isEmpty() ?: false
                adapter?.setMessages(state.data().messages())

                // A page with sorts replaces the list; a page 0 without sorts clears it; a later
                // page without sorts leaves the earlier list.
                if (state.data().sorts().isNotEmpty()) {
                    sortItems = ItemList(state.data().sorts())
                } else if (viewModelOf().messageSearchQuery?.page() == 0) {
                    sortItems = null
                }

                adapter?.notifyDataSetChanged()
                showResultsView()

                scrollListener?.reset()

                // On the first page with selectFirst on, if the host marks this type as the main
                // tab and the list was empty before, the first message is opened with detail;
                // otherwise the stored selection is highlighted again when the type is enabled.
                if (viewModelOf().messageSearchQuery?.page() == 0) {
                    listener?.onFragmentUpdated(this)
                    if (viewModelOf().selectFirst) {
                        if ((listener?.isMainTabSelected(messagesTypeKey ?: "")?.and(isEmpty) == true)) {
                            selectMessage(state.data().messages().first(), 0, true)
                        } else {
                            if (listener?.isTypeEnabled(messagesTypeKey
                                        ?: "") == true) {
                                viewModelOf().selectedMessage?.let {
                                    adapter?.activeItem()?.select(it)
                                }
                            }
                        }
                    }
                } else if (viewModelOf().selectFirst) {
                    if (listener?.isTypeEnabled(messagesTypeKey
                                ?: "") == true) {
                        viewModelOf().selectedMessage?.let {
                            adapter?.activeItem()?.select(it)
                        }
                    }
                }

                // Open the message requested by a pending screen state.
                if (AppContainer.state.deepLinks.hasPending()) {
                    (AppContainer.state.deepLinks.pending() as? ScreenState.MessageState)?.let { pending ->
                        val pushMessageId = pending.messageId
                        // Cleared before the lookup, so the pending state is used once even when
                        // that message is not among the loaded rows.
                        AppContainer.state.deepLinks.setPending(null)
                        findMessageById(pushMessageId)?.let { message ->
                            indexOfMessage(message)?.takeIf { it > -1 }?.let {
                                binding.recyclerView.scrollToPosition(it)
                                selectMessage(message, it, false)
                            }
                        }
                    }
                }
            }
            is MessagesState.Empty -> {
                // Mirrors Success: stops both spinners, empties the rows, shows the empty view and
                // clears the highlighted item.
                binding.swipeRefresh.isRefreshing = false
                adapter?.setLoading(false)
                adapter?.setMessages(emptyList())
                adapter?.notifyDataSetChanged()
                showEmptyView()
                adapter?.activeItem()?.clear()

                listener?.onMessagesLoaded(this)
                // As in Success, onFragmentUpdated fires only for page 0.
                if (viewModelOf().messageSearchQuery?.page() == 0) {
                    listener?.onFragmentUpdated(this)
                }
            }
        }
    }

    fun selectMessageAt(messageId: Int) {
        // Works only on loaded rows: the list scrolls to the message and highlights it without
        // opening its detail.
        if (viewModelOf().results() != null) {
            findMessageById(messageId)?.let { message ->
                indexOfMessage(message)?.takeIf { it > -1 }?.let {
                    binding.recyclerView.scrollToPosition(it)
                    selectMessage(message, it, false)
                }
            }
        }
    }

    fun removeMessages(messagesIds: List<Int>) {
        var resultList: MutableList<ModelMessage>? = null
        // Each id is looked up in the adapter's current list after earlier removals, so each index
        // matches the list it is removed from; resultList ends as the last copy.
        messagesIds.forEach { id ->
            findMessageById(id)?.let { message ->
                indexOfMessage(message)?.let { index ->
                    resultList = adapter?.messages()?.toMutableList()
                    resultList?.removeAt(index)
                    resultList?.let {
                        adapter?.setMessages(it)
                        adapter?.notifyItemRemoved(index)
                    }
                }
            }
        }

        // Posts a new state only if at least one message was removed.
        resultList?.let { mutableList ->
            viewModelOf().results()?.let { messages ->
                val size = messages.data().total() - messagesIds.size
                if (size == 0) {
                    viewModelOf().postState(MessagesState.Empty(messages.data().details()))
                } else {
                    viewModelOf().postState(messages.withMessages(mutableList, size))
                }
            }
        }

        viewModelOf().selectedMessage?.let {
            // If the selected message was removed, the highlight is cleared and the host is told
            // through onMessagesLoaded.
            if (messagesIds.contains(it.id())) {
                clearSelection()
                listener?.onMessagesLoaded(this)
            }
        }
    }

    fun clearSelection() {
        // The row index is taken before selectedMessage is nulled so that the old row can be
        // redrawn; it is -1 when nothing was selected.
        val index = viewModelOf().selectedMessage?.let { indexOfMessage(it) } ?: -1

        viewModelOf().selectedMessage = null
        adapter?.activeItem()?.clear()
        if (index > -1) {
            adapter?.notifyItemChanged(index)
        }
    }

    fun getCurrentMessages(): Collection<ModelMessage> {
        // With no adapter the result is an empty set; when all are selected, the result is every
        // loaded message.
        val currentAdapter = adapter ?: return emptySet()

        return if (currentAdapter.selectionController().isAllSelected()) {
            currentAdapter.messages()
        } else {
            currentAdapter.selectionController().selectedItems()
        }
    }

    val messageType: MessageType?
        get() = viewModelOf().messagesType?.type()

    fun isAllSelected(): Boolean {
        return adapter?.selectionController()?.isAllSelected() ?: false
    }

    override fun selectMessage(item: ModelMessage, position: Int, openDetail: Boolean) {
        // Stores and highlights the message, calls the host with the type code only when
        // openDetail is set, then marks the row read; position must index the adapter's list.
        viewModelOf().selectedMessage = item
        adapter?.activeItem()?.select(item)
        if (openDetail) {
            viewModelOf().messagesType?.let {
                listener?.onMessageOpened(item, it.typeCode)
            }
        }
        adapter?.messages()?.get(position)?.isRead = true
        adapter?.notifyItemChanged(position)
    }

    override fun onMessageChecked(item: ModelMessage, position: Int, checked: Boolean) {
        // Checkbox state goes to the selection controller, which calls back onItemSelected or
        // onSelectionUpdated for the host.
        if (checked) {
            adapter?.selectionController()?.select(item)
        } else {
            adapter?.selectionController()?.deselect(item)
        }
        adapter?.notifyItemChanged(position)
    }

    override fun onSortSelected(item: ListItem) {
        // Only a ModelSort changes the query: it is stored, the page goes back to 0 and the list
        // reloads with clearing. Every item ends with exitSelection.
        if (item is ModelSort) {
            viewModelOf().messageSearchQuery?.sort = item
            viewModelOf().messageSearchQuery?.page = 0

            viewModelOf().messageSearchQuery?.let {
                loadMessages(true)
            }

            viewModelOf().setSelectionShown(false)
        }

        exitSelection()
    }

    override fun onSortsSelected(list: List<ListItem>) {
    }

    override fun exitSelection() {
        // Pops the top back-stack entry, which is the selection screen pushed by openSelection.
        viewModelOf().setSelectionShown(false)
        activity?.supportFragmentManager?.popBackStack()
    }

    val accountName: String?
        get() {
            return (viewModelOf().state().value?.data as? AccountState.ClassifiedAccount)?.account()?.name()
        }

    fun onPageShown() {
        // Refreshes whichever pushed screen is flagged as shown, checking filters first, then
        // highlights the stored selection again if the type is enabled.
        if (viewModelOf().filtersShown()) {
            filtersFragment?.refreshFilters(this)
        } else if (viewModelOf().selectionShown()) {
            ((activity?.supportFragmentManager?.findFragment("SelectionFragment_TAG") as? NavigationFragment)
                    ?.contentFragment() as? SelectionFragment)?.refreshSelection(this)
        }

        if (listener?.isTypeEnabled(messagesTypeKey ?: "") == true) {
            viewModelOf().selectedMessage?.let {
                adapter?.activeItem()?.select(it)
            }
        }
    }

    override fun onRefresh() {
        // Unlike onReset, this creates a query when none exists and calls refresh instead of load.
        viewModelOf().messagesType?.type()?.let { type ->
            val query = viewModelOf().messageSearchQuery
                    ?: ModelSearchQuery().also { viewModelOf().messageSearchQuery = it }
            query.page = 0
            viewModelOf().refresh(type.key(), query)
        }
    }

    override fun onReset() {
        // Without a query nothing reloads.
        viewModelOf().messageSearchQuery?.let {
            it.page = 0
            loadMessages(true)
        }
    }

    override fun onDestroyView() {
        // Saves the selection controller and the first visible row while binding is still set;
        // setupRecyclerView restores both when the view is created again.
        adapter?.selectionController()?.let {
            viewModelOf().saveSelectionController(it)
        }

        (binding.recyclerView.layoutManager as? LinearLayoutManager)?.let {
            viewModelOf().saveScrollPosition(it.findFirstVisibleItemPosition())
        }

        super.onDestroyView()
        _binding = null
    }

    /**
     * Pops the filters screen and hides the keyboard, then lets the presenter build a query whose
     * callback replaces the stored query and reloads with clearing.
     */
    override fun onFiltersApplied(controller: FiltersFragment, filters: LinkedHashMap<FilterField, FieldValue>) {
        activity?.supportFragmentManager?.popBackStack()
        activity?.hideKeyboard()

        context?.let {
            // The cast is unchecked at runtime, so the map's keys are passed on as they are.
            @Suppress("UNCHECKED_CAST")
            filterHelper?.search(it, sortController, filters as LinkedHashMap<ModelFilter, FieldValue>, null) { searchQuery: ModelSearchQuery ->
                viewModelOf().messageSearchQuery = searchQuery
                loadMessages(true)
            }
        }

        viewModelOf().setFiltersShown(false)
    }

    override fun onPageEnd() {
        // Acts only when the latest results report more pages; the query moves to its next page
        // and loads without clearing.
        viewModelOf().results()?.data()?.takeIf { it.hasMore() }?.let {
            viewModelOf().messageSearchQuery = viewModelOf().messageSearchQuery?.nextPage()
            if (viewModelOf().messageSearchQuery != null) {
                loadMessages(false)
            }

            // Skipped while a loading row already exists. The row is posted to the view so the
            // insert runs after the current scroll callback; with 20 loaded messages it goes in at
            // position 20.
            adapter?.takeIf { !it.isLoading() }?.let { currentAdapter ->
                val oldMessages = currentAdapter.messages()
                view?.post {
                    showLoadingMore(currentAdapter, oldMessages)
                }
            }
        }
    }

    override fun onValueChanged(previous: Any?, current: Any?) {
        (previous as? ModelMessage)?.let { indexOfMessage(it) }?.let {
            adapter?.notifyItemChanged(it)
        }
        (current as? ModelMessage)?.let { indexOfMessage(it) }?.let {
            adapter?.notifyItemChanged(it)
        }
    }

    override fun onItemSelected(controller: SelectionController<ModelMessage>, item: ModelMessage) {
        listener?.onSelectionChanged(this)
    }

    override fun onItemClick(controller: SelectionController<ModelMessage>, item: ModelMessage) {
        listener?.onSelectionChanged(this)
    }

    override fun onSelectionUpdated(controller: SelectionController<ModelMessage>) {
        // Besides telling the host, redraws every row because any checkbox may have changed.
        listener?.onSelectionChanged(this)
        adapter?.notifyDataSetChanged()
    }

    fun getFilterMap(): LinkedHashMap<ModelFilter, FieldValue>? {
        // Null until results exist, even when a query is set.
        return run {
            viewModelOf().results()?.let {
                viewModelOf().messageSearchQuery?.getFilterMap()
            }
        }
    }

    fun getActiveFiltersCount(): Int {
        // Returns 0 when there are no filters or no presenter yet.
        val filters = viewModelOf().filters ?: return 0
        val helper = filterHelper ?: return 0
        return helper.countFilters(filters.map { it.filter() })
    }

    fun openSelection() {
        // Preselects the current sort; sortItems may be null when no page has carried sorts.
        val model = ClassifiedSelectionModel().apply {
            setItems(sortItems)
            setSelected(viewModelOf().messageSearchQuery?.sort())
        }
        val fragment = SelectionFragment.create(
                AppContainer.services().labelStore()
                        .localize(StringKeys.SelectionTitle.key),
                null,
                model,
                this
        )

        // The tag matches the lookup in onPageShown, which refreshes this screen when it is shown
        // again.
        NavigationFragment.getInstance(fragment).let { navigation ->
            activity?.supportFragmentManager?.addFragment(navigation, activity, "SelectionFragment_TAG")
        }

        viewModelOf().setSelectionShown(true)
    }

    fun openFilters() {
        // Opens nothing when the view model has no filters; the tag matches the filtersFragment
        // lookup.
        viewModelOf().filters?.map { it.filter() }?.let {
            val fragment = FiltersFragment.create(it, this, FilterOrigin.Messages)

            NavigationFragment.getInstance(fragment).let { navigation ->
                activity?.supportFragmentManager?.addFragment(navigation, activity, "FiltersFragment_TAG")
            }

            viewModelOf().setFiltersShown(true)
        }
    }

    override fun onSearchQueryChanged(modelSearchQuery: ModelSearchQuery) {
        // Refreshes with the given query without storing it in the view model.
        viewModelOf().messagesType?.type()?.let {
            viewModelOf().refresh(it.key(), modelSearchQuery)
        }
    }

    val messagesTypeKey: String?
        get() = viewModelOf().messagesType?.type()?.key()

    private fun setMessageTypeSelection(messageTypeSelection: MessageLabel) {
        // Called by create() before the view exists; the value is applied in onViewCreated.
        this@MessageListingFragment.messageTypeSelection = messageTypeSelection
    }

    private fun setupRecyclerView() {
        // The controller comes from the view model, so selections outlive view recreation; this
        // fragment becomes its listener.
        val controller = viewModelOf().selectionController()
        controller.listener = this

        adapter = MessagesAdapter(emptyList(), controller, this)
        adapter?.activeItem()?.setListener(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // No item animator, so the many notifyItemChanged calls redraw rows without animation.
        binding.recyclerView.itemAnimator = null

        val infiniteScroll = InfiniteScrollListener()
        infiniteScroll.setListener(this)
        scrollListener = infiniteScroll
        binding.recyclerView.addOnScrollListener(infiniteScroll)

        viewModelOf().scrollPosition()?.let {
            binding.recyclerView.scrollToPosition(it)
        }
    }

    fun setBottomPadding(padding: Int) {
        // Adds 15dp rounded to whole pixels: at density 2.0 the offset is 30, so a padding of 100
        // becomes 130. Zero or less resets the padding; without a view nothing happens.
        padding.takeIf { it > 0 }?.let {
            val offset = (15 * resources.displayMetrics.density + 0.5f).toInt()
            _binding?.recyclerView?.setPadding(0, 0, 0, padding + offset)
        } ?: _binding?.recyclerView?.setPadding(0, 0, 0, 0)
    }

    fun getSortName(): String? {
        // Null until results exist, even when the query has a sort.
        return viewModelOf().results()?.let {
            viewModelOf().messageSearchQuery?.sort()?.name()
        }
    }

    fun getFilterNames(): List<String> {
        return viewModelOf().filterNames() ?: emptyList()
    }

    private fun showEmptyView() {
        // Leaves swipeRefresh visible; only showResultsView hides the empty view.
        binding.emptyView.visibility = View.VISIBLE
    }

    private fun showResultsView() {
        binding.swipeRefresh.visibility = View.VISIBLE
        binding.emptyView.visibility = View.GONE
    }

    fun findMessageById(id: Int): ModelMessage? {
        // Searches only the rows loaded in the adapter.
        return adapter?.messages()?.find { it.id() == id }
    }

    private fun indexOfMessage(item: ModelMessage): Int? {
        // Null without an adapter and -1 when the id is not loaded.
        return adapter?.messages()?.indexOfFirst { it.id() == item.id() }
    }

    companion object Factory {

        /**
         * Stores the label before any view exists, so onViewCreated can pass it to the view model.
         */
        fun create(type: MessageLabel): MessageListingFragment {
            return MessageListingFragment().apply {
                setMessageTypeSelection(type)
            }
        }

        // Adds the loading row below the current messages.
        private fun showLoadingMore(adapter: MessagesAdapter, messages: List<ModelMessage>) {
            // The insert position is the old message count, just past the last message, and the
            // loading flag is set right after.
            adapter.notifyItemInserted(messages.size)
            adapter.setLoading(true)
        }
    }

}
