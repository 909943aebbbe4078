/*
 * Shows one dealer and its ads. onCreate ties a fragment-scoped view model to the dealer id from
 * the arguments, and onViewCreated wires the list, pull-to-refresh, buttons and three observers. A
 * first start calls loadDealer, while a recreated view rebinds what the view model kept. The view
 * model's searchQuery is the shared paging cursor: loadDealer and onRefresh reset it to a fresh
 * ModelSearchQuery, onLoadMore advances it with nextPage, and a null value is read as a page never
 * loaded. Each Loaded state rebinds the header, replaces the adapter's rows with a copy of
 * visibleItems and starts the ad-slot loaders not yet ready. Favourite and follow taps pass
 * through the login prompt first.
 */
package app.dealer

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ad.detail.AdDetailFragment
import ad.detail.AdFragment
import app.adoption.AdSlotState
import app.adoption.loadImage
import app.auth.AuthNavigator
import app.contacts.ContactDescriptor
import app.contacts.MessageFragment
import app.dealer2.DealerDetailsFragment
import app.listeners.SearchResultsAdapterListener
import app.livedata.FragmentNavigator
import app.livedata.ShareIntents
import app.notify.NotificationApi
import app.notify.NotificationName
import app.search.results.SearchResultsAdapter
import app.state3.BaseFragment
import app.strings.StringKeys
import app.ui.AdCellListener
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import features.Feature
import info.InfoFragment
import recycler.InfiniteScrollListener
import recycler.InfiniteScrollingListener
import ui.binding.DealerFragmentBinding
import ui.navigation.NavigationFragment

/**
 * The dealer page: the dealer's header (logo, name, activity, address), its follow button, and
 * the dealer's ads as a paged list with ad slots, over [ClassifiedsSearchViewModel]. The dealer
 * id is the only argument; the dealer itself is loaded here.
 */
class DealerFragment : BaseFragment(), SearchResultsAdapterListener, AdCellListener,
    SwipeRefreshLayout.OnRefreshListener, InfiniteScrollingListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. Callbacks that may outlive the view read
     * this field and return early when it is null, instead of using binding.
     */
    private var _binding: DealerFragmentBinding? = null

    /** Valid only between onCreateView and onDestroyView. */
    private val binding: DealerFragmentBinding
        get() = _binding!!

    /**
     * Scoped to the fragment rather than its view, so the rows, dealer and query survive a view
     * being destroyed and recreated.
     */
    private lateinit var viewModel: ClassifiedsSearchViewModel
    private lateinit var adapter: SearchResultsAdapter
    /**
     * Kept so that renderState can call pause on it after each loaded page; it is dropped with the
     * view.
     */
    private var scrollListener: InfiniteScrollListener? = null
    private var authNavigator: AuthNavigator? = null

    /**
     * requireArguments throws when the fragment was built without arguments; newInstance is the
     * place that sets this key.
     */
    private val dealerId: Int
        get() = requireArguments().getInt(ARG_DEALER_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, ClassifiedsSearchViewModel.Factory())
            .get(ClassifiedsSearchViewModel::class.java)
        // The dealer id is set again on every onCreate, including after recreation, so the view
        // model always carries the argument's id.
        viewModel.dealerId = dealerId
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DealerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        authNavigator = AuthNavigator(requireContext())

        // Starts from the view model's current visibleItems, or an empty list, so a recreated view
        // shows the kept rows before any reload.
        adapter = SearchResultsAdapter(
            viewModel.visibleItems ?: mutableListOf(),
            null,
            this,
            this,
            true,
            Glide.with(this),
            Handler(requireContext().mainLooper)
        )
        binding.rvSearchResults.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSearchResults.adapter = adapter
        // The listener calls back into canLoadMore and onLoadMore of this fragment as the list
        // scrolls.
        scrollListener = InfiniteScrollListener().apply { listener = this@DealerFragment }
        binding.rvSearchResults.addOnScrollListener(scrollListener!!)

        binding.swipeRefreshSearchResults.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        )
        binding.swipeRefreshSearchResults.setOnRefreshListener(this)

        binding.btnMoreAboutDealer.text = label(StringKeys.MoreInformation)
        binding.btnMoreAboutDealer.setOnClickListener { openDealerDetails() }
        binding.btnCall.text = label(StringKeys.Phone)
        binding.btnCall.setOnClickListener { callDealer() }
        binding.btnMessage.text = label(StringKeys.SendMessage)
        binding.btnMessage.setOnClickListener { writeToDealer() }
        binding.mbdButtonComponent.setOnClickListener { toggleFollow() }
        binding.infoFollowButton.setImageResource(R.drawable.ic_info)
        binding.infoFollowButton.setOnClickListener { showFollowInfo() }

        // All three observers use viewLifecycleOwner, so they stop with the view and are not
        // registered twice when it is recreated.
        viewModel.uiState.observe(viewLifecycleOwner) { resource -> resource?.data?.let(::renderState) }
        viewModel.events.observe(viewLifecycleOwner) { event -> event?.getContentIfNotHandled()?.let(::handleEvent) }
        viewModel.viewState.observe(viewLifecycleOwner) { state -> renderFollowState(state) }

        // A restored page keeps its rows and dealer; only a first start loads them.
        if (viewModel.searchQuery == null) {
            loadDealer()
        } else {
            viewModel.dealer?.let(::bindDealer)
        }
    }

    override fun onDestroyView() {
        // Removes the scroll listener before the view goes, so it holds no reference to this
        // fragment's list.
        binding.rvSearchResults.clearOnScrollListeners()
        scrollListener = null
        super.onDestroyView()
        // Nulled after super.onDestroyView, so anything running during super still sees the
        // binding.
        _binding = null
    }

    private fun label(key: StringKeys) = AppContainer.services().labelStore().localize(key.key)

    /** Loads the dealer, then (in the view model) the first page of the dealer's ads. */
    private fun loadDealer() {
        // The query is stored before the fetch; a non-null searchQuery is what marks the page as
        // started in onViewCreated.
        val query = ModelSearchQuery()
        viewModel.searchQuery = query
        // The dealer address id is whatever the view model holds; on a first start it may be null.
        // The final true asks for a first page.
        viewModel.fetchDealer(dealerId, viewModel.dealerAddress?.id, query, true)
    }

    override fun onRefresh() {
        // The refresh restarts the ads from the first page; the dealer already shown stays.
        val query = ModelSearchQuery()
        viewModel.searchQuery = query
        // isFirstPage is set true here and false in onLoadMore, so the view model is told whether
        // the page starts the list or extends it.
        viewModel.isFirstPage = true
        viewModel.fetchSearchDealer(dealerId, viewModel.dealerAddress?.id, query, true)
    }

    /**
     * False when no results are held yet, because hasMore is only compared when searchResults is
     * non-null.
     */
    override fun canLoadMore(): Boolean = viewModel.searchResults?.hasMore() == true

    override fun onLoadMore() {
        // Without a current query there is no page to advance from, so the scroll request is
        // ignored.
        val next = viewModel.searchQuery?.nextPage() ?: return
        viewModel.searchQuery = next
        viewModel.isFirstPage = false
        viewModel.fetchSearchDealer(dealerId, viewModel.dealerAddress?.id, next, false)
    }

    private fun renderState(state: SearchUiState) {
        // The state can arrive while no view exists, so rendering stops there instead of failing
        // on the binding getter.
        val binding = _binding ?: return
        when (state) {
            is SearchUiState.Loading -> binding.swipeRefreshSearchResults.isRefreshing = true
            is SearchUiState.Loaded -> {
                binding.swipeRefreshSearchResults.isRefreshing = false
                viewModel.dealer?.let(::bindDealer)
                // The adapter keeps its previous count when the page's metadata carries none.
                state.metadata.nbClassifieds?.let { adapter.resultCount = it }
                showItems()
                // Lets the scroll listener ask for the next page again.
                scrollListener?.pause()
                loadAds()
            }
            is SearchUiState.Failure -> {
                binding.swipeRefreshSearchResults.isRefreshing = false
                showError()
            }
        }
    }

    private fun showItems() {
        // Hands the adapter a copy, so later changes to the view model's list reach the screen
        // only through this method.
        adapter.items = viewModel.visibleItems?.toMutableList() ?: mutableListOf()
        adapter.notifyDataSetChanged()
    }

    /** Ad slots stay hidden until their loader is ready; each ready one shows the list again. */
    private fun loadAds() {
        val context = context ?: return
        // Only ad slots whose loader is not ready yet are loaded. When one finishes, its callback
        // is moved onto the UI thread, and it refreshes the rows only while the fragment is added
        // and still has a view.
        viewModel.items?.filterIsInstance<AdSlotState.AdLoaded>()?.filterNot { it.loader.isReady }?.forEach { slot ->
            slot.loader.load(slot.params, context) {
                activity?.runOnUiThread {
                    if (isAdded && _binding != null) {
                        viewModel.updateVisibleItems()
                        showItems()
                    }
                }
            }
        }
    }

    private fun bindDealer(dealer: ModelDealer) {
        val binding = _binding ?: return
        binding.tvDealerName.text = dealer.name
        binding.tvDealerActivity.text = dealer.activity
        binding.tvDealerMemberTime.text = dealer.label
        // Joins the address parts that are non-null with single spaces, so a missing town leaves
        // postal code and region side by side; with no address at all, the dealer's location text
        // is shown instead.
        binding.tvCurrentAddress.text = dealer.address?.let { address ->
            listOfNotNull(address.postalCode, address.town, address.region).joinToString(" ")
        } ?: dealer.location
        // When the dealer has no logo, the previous image stays.
        dealer.logo?.let { Glide.with(this).loadImage(it).into(binding.imgDealerLogo) }
        // Calling is possible only when dealerPhone finds a number among the dealer's users.
        binding.btnCall.isEnabled = dealerPhone(dealer) != null
        // Messaging needs at least one user; a null or empty list disables it.
        binding.btnMessage.isEnabled = dealer.users.isNullOrEmpty().not()
    }

    private fun renderFollowState(state: FavoriteState?) {
        val binding = _binding ?: return
        // The button is activated only while the follow state is Loading; any other state, null
        // included, deactivates it.
        binding.mbdButtonComponent.isActivated = state is FavoriteState.Loading
    }

    private fun dealerPhone(dealer: ModelDealer): String? =
        dealer.users?.firstNotNullOfOrNull { it.user.phone ?: it.user.mobile }

    private fun callDealer() {
        // Does nothing when no dealer is held or none of its users has a number.
        val number = viewModel.dealer?.let(::dealerPhone) ?: return
        startActivity(ShareIntents.createDialIntent(number))
    }

    private fun writeToDealer() {
        val dealer = viewModel.dealer ?: return
        // A dealer without users opens no message screen; the descriptor carries the user count
        // and the dealer's name and tracking data.
        val users = dealer.users ?: return
        val fragment = MessageFragment.newInstance(
            users,
            ContactDescriptor.Single(users.size, dealer.name, dealer.xiti),
            MESSAGE_REQUEST_KEY
        )
        activity?.let {
            // The message screen is wrapped in its own NavigationFragment and shown as a modal;
            // without an activity nothing opens.
            FragmentNavigator.showModal(it.supportFragmentManager, NavigationFragment.create(fragment), it, MESSAGE_TAG)
        }
    }

    private fun openDealerDetails() {
        val dealer = viewModel.dealer ?: return
        // Without a host navigation fragment, the details page is not opened.
        navigationFragment?.addChildFragment(DealerDetailsFragment.newInstance(dealer, false), DETAILS_TAG)
    }

    /** Following a dealer needs a logged-in user. */
    private fun toggleFollow() {
        val activity = activity ?: return
        authNavigator?.requireLogin(activity.supportFragmentManager, activity) {
            viewModel.trackDealerView()
        }
    }

    private fun showFollowInfo() {
        val infoFragment = InfoFragment.newInstance(
            title = label(StringKeys.ContactSectionTitle),
            text = label(StringKeys.ContactSectionText)
        )
        activity?.let { FragmentNavigator.showModal(it.supportFragmentManager, infoFragment, it, INFO_TAG) }
    }

    private fun handleEvent(event: SearchEvent) {
        // A ClassifiedsLoaded event shows the error dialog only when it carries an error; the
        // other events are handled without a dialog except Failed.
        when (event) {
            is SearchEvent.FavoriteToggled -> {
                // Broadcasts the favourite change to other screens, then redraws just that ad's
                // row when it is found in the adapter's items.
                NotificationApi.getInstance().postNotification(NotificationName.FavoritesNotification, event.adId)
                viewModel.findItemIndex(event.adId, adapter.items)?.let { adapter.notifyItemChanged(it) }
            }
            is SearchEvent.DealerFollowToggled ->
                NotificationApi.getInstance().postNotification(NotificationName.FollowDealerNotification, event.dealerUid)
            is SearchEvent.Failed -> showError()
            is SearchEvent.ClassifiedsLoaded -> if (event.error != null) showError()
        }
    }

    private fun showError() {
        // A detached fragment has no context, so no dialog is shown.
        val context = context ?: return
        AlertDialog.Builder(context)
            .setTitle(label(StringKeys.GenericErrorTitle))
            .setMessage(label(StringKeys.GenericErrorMessage))
            .setNeutralButton(label(StringKeys.Ok), null)
            .create()
            .show()
    }

    override fun isDimmed(model: AdSlotState): Boolean = viewModel.isViewed(model)

    override fun isFavorite(model: AdSlotState): Boolean = viewModel.isFavorite(model)

    /** Adding or removing a favourite needs a logged-in user; the view model asks for the opposite state. */
    override fun onFavoriteClicked(model: AdSlotState) {
        // Taps on ads that cannot be toggled are ignored before any login prompt appears.
        if (!viewModel.isFavoriteToggleable(model)) return
        val activity = activity ?: return
        authNavigator?.requireLogin(activity.supportFragmentManager, activity) {
            // The wanted state is read inside the block, after login, so it reflects the favourite
            // state at that moment.
            viewModel.toggleFavorite(model, !viewModel.isFavorite(model))
        }
    }

    /** Opens the ad inside this navigation stack, without a dealer button (this is its dealer). */
    override fun onItemClicked(model: AdSlotState?) {
        // Only real ads open a page; ad slots and other rows are ignored after unwrapItem.
        val item = viewModel.unwrapItem(model) as? AdSlotState.ClassifiedLoaded ?: return
        // The viewed notification is posted only when trackViewedAd returns true.
        if (viewModel.trackViewedAd(item)) {
            NotificationApi.getInstance().postNotification(NotificationName.ViewedNotification, item)
        }
        // The tapped ad is kept in the view model before the page is pushed.
        viewModel.selectedModel = item
        val adPage: BaseFragment =
            if (AppContainer.features().isFeatureEnabled(Feature.AdVerticalization)) {
                AdDetailFragment.newInstance(item.classified, hideDealerButton = true)
            } else {
                AdFragment.newInstance(null, item.classified, null, null)
            }
        navigationFragment?.addChildFragment(adPage, AD_TAG)
    }

    /** alerts' MainFragment builds the page through this factory. */
    class Factory {
        fun create(dealerId: Int): DealerFragment = newInstance(dealerId)
    }

    companion object {
        /**
         * This is the argument key read by the dealerId getter; the other constants are the
         * request key and the fragment tags used when opening child screens.
         */
        private const val ARG_DEALER_ID = "DealerFragment_DEALER_ID"
        private const val MESSAGE_REQUEST_KEY = "DealerFragment_MESSAGE_REQUEST_KEY"
        private const val MESSAGE_TAG = "MessageFragment_TAG"
        private const val DETAILS_TAG = "DealerDetailsFragment_TAG"
        private const val INFO_TAG = "InfoFragmentDealer_TAG"
        private const val AD_TAG = "AdFragment_TAG"

        /**
         * A single Factory instance shared through the companion object.
         */
        val factory = Factory()

        /**
         * The dealer id is the only argument put in the bundle.
         */
        fun newInstance(dealerId: Int): DealerFragment =
            DealerFragment().apply { arguments = bundleOf(ARG_DEALER_ID to dealerId) }
    }
}
