package app.dealer2

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ad.detail.AdDetailFragment
import ad.detail.AdFragment
import alerts.CreateAlertFragment
import app.adoption.AdSlotState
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
    CreateAlertListener {

    private var binding: SearchResultsBinding? = null
    private var adapter: SearchResultsAdapter? = null
    private var scrollListener: InfiniteScrollListener? = null
    private var authNavigator: AuthNavigator? = null

    /** Handed over by the factory; the view model keeps it once the view exists. */
    private var initialQuery: ModelSearchQuery? = null

    /** True when the search is a saved alert run again, so it is not offered for saving. */
    private val fromAlert: Boolean
        get() = arguments?.getBoolean(ARG_FROM_ALERT) ?: false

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
        if (viewModel.query == null) {
            viewModel.query = initialQuery ?: ModelSearchQuery()
        }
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
        scrollListener = InfiniteScrollListener().also {
            it.listener = this
            binding.rvSearchResults.addOnScrollListener(it)
        }
        binding.swipeRefreshSearchResults.setOnRefreshListener(this)
        binding.btnSaveQuery.text = AppContainer.services().labelStore().localize(StringKeys.CreateAlertTitle.key)
        binding.btnSaveQuery.visibility = View.GONE
        binding.btnSaveQuery.setOnClickListener { openCreateAlert() }

        viewModel.state.observe(viewLifecycleOwner) { resource -> render(resource.data) }
        viewModel.actions.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let(::handleAction)
        }
        // A view made again (back from the ad page, rotation) shows what the view model holds.
        if (viewModel.items == null) {
            search(clear = true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.rvSearchResults?.adapter = null
        binding = null
        adapter = null
        scrollListener = null
    }

    override fun getTitle(context: Context): String =
        AppContainer.services().labelStore().localize(StringKeys.Results.key)

    private fun search(clear: Boolean) {
        val query = viewModel.query ?: return
        if (clear) {
            query.page = 0
            viewModel.clearItems()
        }
        binding?.swipeRefreshSearchResults?.isRefreshing = true
        viewModel.search(query, clear)
    }

    private fun render(state: SearchState) {
        val binding = binding ?: return
        when (state) {
            is SearchState.LoadedState -> {
                binding.swipeRefreshSearchResults.isRefreshing = false
                if (state.results.offset == 0) {
                    state.results.nbResults?.let { adapter?.resultCount = it }
                    binding.btnSaveQuery.visibility =
                        if (state.results.createAlert == true && !fromAlert) View.VISIBLE else View.GONE
                }
                showItems()
                loadAds()
                // The listener loads the next page only after a page has come in.
                scrollListener?.pause()
            }
            is SearchState.ErrorState -> binding.swipeRefreshSearchResults.isRefreshing = false
            SearchState.IdleState -> showItems()
        }
    }

    private fun showItems() {
        viewModel.rebuildVisibleItems()
        adapter?.items = viewModel.visibleItems
        adapter?.notifyDataSetChanged()
    }

    /** Asks every ad slot of the list for its ad; a slot shows once its loader is ready. */
    private fun loadAds() {
        val context = context ?: return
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
                viewModel.indexOfId(action.id, viewModel.visibleItems)?.let { adapter?.notifyItemChanged(it) }
            }
            is Actions.FavoriteError -> adapter?.notifyDataSetChanged()
            is Actions.LoadFilters -> viewModel.filters = action.filters ?: viewModel.filters
        }
    }

    private fun rubricName(query: ModelSearchQuery?): String? =
        query?.filters?.entries
            ?.firstOrNull { it.key.id == ModelFilter.IdType.RUBRIC.code }
            ?.value?.toString()

    private fun openCreateAlert() {
        val query = viewModel.query ?: return
        val activity = activity ?: return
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
        binding?.btnSaveQuery?.visibility = View.GONE
    }

    override fun onCloseCreateAlert() = closeCreateAlert()

    override fun onRefresh() = search(clear = true)

    override fun onLoadMore() {
        val query = viewModel.query ?: return
        val next = query.nextPage()
        viewModel.query = next
        binding?.swipeRefreshSearchResults?.isRefreshing = true
        viewModel.search(next, false)
    }

    override fun canLoadMore(): Boolean = !loading && viewModel.results?.hasMore() == true

    override fun isDimmed(model: AdSlotState): Boolean = viewModel.isHidden(model)

    override fun isFavorite(model: AdSlotState): Boolean = viewModel.canFavorite(model)

    override fun onFavoriteClicked(model: AdSlotState) {
        val activity = activity ?: return
        if (!viewModel.isFavoriteToggleable(model) && !viewModel.canFavorite(model)) return
        authNavigator?.requireLogin(activity.supportFragmentManager, activity) {
            viewModel.toggleFavorite(model, remove = viewModel.canFavorite(model))
        }
    }

    override fun onItemClicked(model: AdSlotState?) {
        val item = viewModel.normalize(model) as? AdSlotState.ClassifiedLoaded ?: return
        viewModel.selectedItem = model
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

    override fun onAccountSelected(accountId: Int) = onDealerSelected(accountId)

    companion object factory {
        private const val ARG_FROM_ALERT = "fromAlert"
        private const val CREATE_ALERT_TAG = "CreateAlertFragment_TAG"

        fun newInstance(query: ModelSearchQuery): SearchResultsFragment = create(query, false)

        fun create(query: ModelSearchQuery, fromAlert: Boolean): SearchResultsFragment =
            SearchResultsFragment().apply {
                initialQuery = query
                arguments = bundleOf(ARG_FROM_ALERT to fromAlert)
            }
    }
}
