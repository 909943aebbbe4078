/*
 * Shows the user's favorite ads in a pull-to-refresh list and reacts to favorite toggles,
 * selection changes and app-wide notifications. onViewCreated subscribes to the FavoritesViewModel
 * state, installs an empty SearchResultsAdapter and asks FavoritesController for a forced fetch.
 * Each Resource the view model posts reaches onChanged, which hands its event to renderState. That
 * method refills the adapter, stops the spinner, tracks a screen view or broadcasts a favorites
 * notification. Tapping an item opens an ad page in a NavigationFragment shown through the
 * grandparent fragment's manager. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package alerts

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth.AuthNavigator
import app.state3.BaseFragment
import app.state3.ChildPageRefreshable
import app.state3.LogicFragment
import app.state3.Resource
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import features.Feature
import core.AppContainer
import ui.binding.FavoritePageBinding
import app.error.weak
import ad.detail.AdDetailFragment
import ad.detail.AdFragment
import favorites.FavoritesController
import favorites.FavoritesEvent
import app.livedata.FragmentNavigator.findFragmentByTag
import app.livedata.FragmentNavigator.showInHostContainer
import app.listeners.SearchResultsAdapterListener
import listeners.PageChangeListener
import app.ads.view.AdListener
import app.ui.AdCellListener
import app.adoption.AdSlotState
import app.adoption.AdSlotState.ClassifiedLoaded
import ui.navigation.NavigationFragment
import app.notify.NotificationApi
import app.notify.NotificationCallback
import app.notify.NotificationName
import app.search.results.SearchResultsAdapter
import app.strings.StringKeys
import listeners.AdFragmentListener
import app.analytics.TrackingEvent

/**
 * One instance serves as the LiveData observer, swipe-refresh listener, notification observer and
 * adapter callback, so the adapter, controller and NotificationApi all call back into this
 * fragment.
 */
class FavoritesFragment :
    LogicFragment<FavoritesController, FavoritesViewModel>(FavoritesViewModel::class.java),
    AdCellListener,
    AdFragmentListener,
    SwipeRefreshLayout.OnRefreshListener,
    NotificationCallback,
    AdListener,
    Observer<Resource<FavoritesEvent>>,
    SearchResultsAdapterListener, ChildPageRefreshable {
    /**
     * Assigned in updateAdapter from onViewCreated, and only when a context is present; any access
     * before that throws.
     */
    private lateinit var rvAdapter: SearchResultsAdapter
    /**
     * Created in createLogicController; until then onFavoriteClicked does nothing through the safe
     * call.
     */
    private var dialogManager: AuthNavigator? = null
    /**
     * Set by newInstance through bindListener or by setPageChangeListener; onPageChanged does
     * nothing while it is null.
     */
    private var listener: PageChangeListener? by weak()

    // True when the list is empty or its first item is fully visible
    val isRefreshing: Boolean
        get() = binding.favoriteList.adapter?.run {
            // The elvis binds tighter than ||, so an unattached adapter counts as "at top" on its
            // own.
            itemCount == 0
        } ?: true ||
                (binding.favoriteList.layoutManager as? LinearLayoutManager)?.run {
                    // Only a null result (no LinearLayoutManager) or 0 counts as top; e.g. a list
                    // scrolled so item 3 is first fully visible gives 3 and false.
                    findFirstCompletelyVisibleItemPosition()
                }.let { visiblePosition ->
                    visiblePosition == null || visiblePosition == 0
                }

    /**
     * Always false, so isDimmed never dims a row.
     */
    fun isViewed(model: AdSlotState): Boolean = false

    override fun isDimmed(model: AdSlotState): Boolean = isViewed(model)

    /**
     * Only loaded classifieds are asked of the controller; every other slot state reports not
     * favorite.
     */
    override fun isFavorite(model: AdSlotState): Boolean = when (model) {
        is AdSlotState.ClassifiedLoaded -> getLogicController().isFavoritable(model)
        else -> false
    }

    override fun isListAtTop() = isRefreshing

    /**
     * Looks up the ad page shown under "AdFragment_TAG", the tag onItemClicked uses, and
     * re-registers this fragment only when that page's root is an AdFragment; an AdDetailFragment
     * root is left unchanged.
     */
    override fun restoreListeners() {
        activity?.supportFragmentManager?.let { manager ->
            ((findFragmentByTag(manager, "AdFragment_TAG") as? NavigationFragment)?.getRootFragment() as? AdFragment)?.updateAdFragmentListener(
                this
            )
        }
    }

    fun onPageChanged(position: Int) {
        listener?.onPageChanged(position)
    }

    fun renderState(state: FavoritesEvent) {
        when (state) {
            FavoritesEvent.FavoritesIdleEvent -> {
                // Nothing to do
            }
            is FavoritesEvent.FavoritesLoadedEvent -> {
                with(binding) {
                    // A new vertical layout manager is set on every loaded event, not once at
                    // creation.
                    favoriteList.layoutManager =
                        LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                    // A null items list skips this whole block, including stopping the spinner;
                    // each item is wrapped as ClassifiedLoaded.
                    state.items?.map { ClassifiedLoaded(it) as AdSlotState }?.toMutableList()
                        ?.also {
                            // The list is refilled in place only when the adapter's list is an
                            // ArrayList; otherwise the old items stay but are still re-notified.
                            if (rvAdapter.items is ArrayList<AdSlotState>) {
                                (rvAdapter.items as ArrayList<AdSlotState>).clear()
                                (rvAdapter.items as ArrayList<AdSlotState>).addAll(it)
                            }
                            // A full rebind, since every row may have changed.
                            rvAdapter.notifyDataSetChanged()
                            rvAdapter.selection.setAdListener(this@FavoritesFragment)
                            // On tablets with items, the first load selects and opens item 0.
                            // After a restore (refreshEnabled false) it only reselects the model
                            // saved by onItemClicked, without opening a page.
                            if (AppContainer.services().device().isTablet() && it.isNotEmpty()
                            ) {
                                if (viewModel.refreshEnabled) {
                                    rvAdapter.selection.current = it[0]
                                    onItemClicked(it[0])
                                } else {
                                    rvAdapter.selection.current = viewModel.selectedModel
                                }
                            }
                            swipeRefresh.isRefreshing = false
                        }

                    // The screen view is tracked only while an activity is attached.
                    state.xiti?.let {
                        activity?.let { appCompatActivity ->
                            AppContainer.services().tracker()
                                .trackEvent(TrackingEvent.ScreenView(appCompatActivity, it))
                        }
                    }
                }
            }
            is FavoritesEvent.FavoritesFailureEvent -> {
                // A failed fetch only stops the spinner; the current rows stay.
                binding.swipeRefresh.isRefreshing = false
            }
            is FavoritesEvent.FavoriteChangedEvent -> {
                // This fragment also observes this name, so onNotification answers the broadcast
                // with a forced fetchFavorites.
                NotificationApi.getInstance().postNotification(NotificationName.FavoritesNotification, state.id)
            }
        }
    }

    override fun onChanged(state: Resource<FavoritesEvent>?) {
        // A null Resource or one without data is ignored.
        state?.data?.let(::renderState)
    }

    override fun onRefresh() {
        // Pull-to-refresh always forces a fetch; renderState clears the spinner when the result
        // arrives.
        getLogicController().fetchFavorites(force = true)
    }

    override fun createLogicController(viewModel: FavoritesViewModel): FavoritesController {
        // requireContext throws if the fragment is not attached at this point.
        dialogManager = AuthNavigator(requireContext())
        return FavoritesController(viewModel)
    }

    /**
     * Replaces the adapter with a new one over a copy of models and attaches it; without a context
     * nothing is replaced.
     */
    private fun updateAdapter(models: List<AdSlotState>) {
        context?.let {
            rvAdapter =
                SearchResultsAdapter(
                    models.toMutableList(),
                    "",
                    this,
                    this,
                    false,
                    Glide.with(this),
                    Handler(it.mainLooper)
                )
            binding.favoriteList.adapter = rvAdapter
        }
    }

    fun onPageShown() {
    }

    fun onPageHidden() {
    }

    /**
     * Redraws only the rows of the old and new selection, found by classified id through
     * findPosition.
     */
    fun onSelectionChanged(previous: Any?, current: Any?) {
        (previous as? ClassifiedLoaded)?.let { item ->
            findPosition(item)?.let {
                rvAdapter.notifyItemChanged(it)
            }
        }
        (current as? ClassifiedLoaded)?.let { item ->
            findPosition(item)?.let {
                rvAdapter.notifyItemChanged(it)
            }
        }
    }

    /**
     * A favorites change triggers a forced refetch; a viewed item only has its row redrawn so its
     * dimming can update.
     */
    override fun onNotification(notificationName: NotificationName, payload: Any?) {
        when (notificationName) {
            is NotificationName.FavoritesNotification -> {
                getLogicController().fetchFavorites(true)
            }
            is NotificationName.ViewedNotification -> {
                (payload as? ClassifiedLoaded)?.let { item ->
                    findPosition(item)?.let {
                        binding.favoriteList.adapter?.notifyItemChanged(it)
                    }
                }
            }
            else -> {
            }
        }
    }

    companion object Factory {
        /**
         * Goes through bindListener so the page listener is set before the fragment is attached.
         */
        fun newInstance(listener: PageChangeListener): FavoritesFragment =
            FavoritesFragment().also { it.bindListener(listener) }
    }

    /**
     * Tracks a screen view each time the page becomes visible, using the controller's last xiti.
     * Nothing is tracked without an activity or a stored xiti.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            activity?.let { activity ->
                getLogicController().getLastXiti()?.let { xitiDescription ->
                    AppContainer.services().tracker()
                        .trackEvent(TrackingEvent.ScreenView(activity, xitiDescription))
                }
            }
        }
    }

    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FavoritePageBinding? = null

    private val binding: FavoritePageBinding
        get() = _binding!!

    fun bindListener(listener: PageChangeListener) {
        this.listener = listener
    }

    fun setPageChangeListener(listener: PageChangeListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Subscribes before inflating, so notifications posted from here on reach onNotification.
        with(NotificationApi.getInstance()) {
            observe(NotificationName.FavoritesNotification, this@FavoritesFragment, this@FavoritesFragment)
            observe(NotificationName.ViewedNotification, this@FavoritesFragment, this@FavoritesFragment)
        }
        _binding = FavoritePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so
        // renderState never runs against a cleared binding.
        viewModel.state.observe(
            viewLifecycleOwner,
            this@FavoritesFragment
        )

        // A restore turns off the tablet auto-open in renderState; the view model keeps
        // selectedModel for reselection.
        if (savedInstanceState != null) {
            viewModel.refreshEnabled = false
        }

        binding.swipeRefresh.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(),
                R.color.colorPrimary
            )
        )

        // An empty adapter is installed first so renderState always has rvAdapter to refill.
        updateAdapter(arrayListOf())

        binding.swipeRefresh.setOnRefreshListener(this@FavoritesFragment)

        binding.favoriteList.contentDescription = "rvFavorites"
        binding.swipeRefresh.contentDescription = "srFavorites"

        // Each new view forces a fresh fetch.
        getLogicController().fetchFavorites(true)

    }

    override fun scrollToTop() {
        binding.favoriteList.scrollToPosition(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Matches by classified id, not by instance. It returns -1 when no row matches and null when
     * the adapter has no item list; e.g. id 42 in the third row gives 2.
     */
    private fun findPosition(adItem: ClassifiedLoaded): Int? {
        return rvAdapter.items?.indexOfFirst { (it as? ClassifiedLoaded)?.classified?.id == adItem.classified.id }
    }

    /**
     * Runs only inside the requireLogin callback.
     */
    override fun onFavoriteClicked(model: AdSlotState) {
        activity?.let { appCompatActivity ->
            dialogManager?.requireLogin(
                appCompatActivity.supportFragmentManager,
                appCompatActivity
            ) {
                // A model that is already a favorite needs confirmation before it is removed;
                // any other is added at once.
                if (getLogicController().isFavoritable(model)) {
                    val view = view

                    // No confirmation dialog while the fragment's window has lost focus
                    if (view != null && !view.hasWindowFocus()) {
                        return@requireLogin
                    }

                    val title = AppContainer.services().labelStore().localize(StringKeys.RemoveFavoriteTitle.key)
                    val message = AppContainer.services().labelStore().localize(StringKeys.RemoveFavoriteMessage.key)
                    val cancelTitle = AppContainer.services().labelStore().localize(StringKeys.CancelKeys.key)
                    val validateKey = AppContainer.services().labelStore().localize(StringKeys.Validate.key)

                    AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(validateKey) { _, _ ->
                            getLogicController().removeFavorite(model)
                            // Removal is tracked only after the user confirms.
                            AppContainer.services().tracker()
                                .trackEvent(TrackingEvent.FavoriteRemoved)
                        }
                        .setNegativeButton(cancelTitle, null).create().show()
                } else {
                    // Adding needs no confirmation and is tracked at once.
                    getLogicController().addFavorite(model)
                    AppContainer.services().tracker().trackEvent(
                        TrackingEvent.FavoriteAdded
                    )
                }
            }
        }
    }

    /**
     * The adapter's selection changes are routed to onSelectionChanged.
     */
    override fun onValueChanged(previous: Any?, current: Any?) = onSelectionChanged(previous, current)

    /** The dealer page opens from the alerts host (MainFragment), which owns the master container. */
    override fun onDealerSelected(dealerId: Int) {
        (parentFragment as? MainFragment)?.showDealer(dealerId)
    }

    /**
     * Account ids go to the same showDealer as dealer ids.
     */
    override fun onAccountSelected(accountId: Int) {
        (parentFragment as? MainFragment)?.showDealer(accountId)
    }

    override fun onItemClicked(model: AdSlotState?) {

        (model as? ClassifiedLoaded)?.also {
            // Stored in the view model so a restored tablet layout can reselect it in renderState.
            viewModel.selectedModel = model
            // The AdVerticalization feature flag picks the page type; either way this fragment is
            // registered as its ad listener.
            val adPage: BaseFragment =
                with(AppContainer.features()) { if (isFeatureEnabled(Feature.AdVerticalization)) AdDetailFragment.newInstance(it.classified).also { adPage -> adPage.adFragmentListener = this@FavoritesFragment } else AdFragment.newInstance(null, it.classified, this@FavoritesFragment, null) }
            val navigationFragment = NavigationFragment.create(adPage)

            // The page is shown through the grandparent's parent manager under "AdFragment_TAG",
            // which restoreListeners looks up. Without a grandparent nothing is shown, but
            // selectedModel is still updated.
            parentFragment?.parentFragment?.let { parentFragment ->
                showInHostContainer(
                    parentFragment.parentFragmentManager,
                    navigationFragment,
                    activity,
                    "AdFragment_TAG"
                )
            }
        }

    }
}
