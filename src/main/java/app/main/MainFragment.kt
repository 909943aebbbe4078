/*
 * Hosts the main screen's bottom navigation bar, where each menu item maps to a tab fragment
 * stored under a fixed tag (a SplitFragment wrapping a NavigationFragment wrapping the page). Taps
 * go through onTabSelected into showTabFragment, which detaches the attached tab and attaches or
 * creates the target in one transaction. The favorites, create and messages tabs need a session;
 * without one the tab id is kept in pendingActionId, a login modal opens, and onLoginStateChanged
 * moves the bar to that id afterwards. Home state arrives from the shared NavigationViewModel and
 * from the home service callback, and handleState acts on it. The view must exist before most
 * methods run, because bottomNavigationView is set in onViewCreated and loginController in
 * onCreateView.
 */
package app.main

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.autofill.AutofillManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.AccessStatus
import eu.fenrifen.mbd.backend.models.ModelHome
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.collect
import app.databinding.MainFragmentBinding
import app.auth.AuthNavigator
import app.auth.RouteService
import app.auth2.AuthCallback
import app.auth2.AuthListenerRegistry
import app.home2.HomeLoaderContract
import app.home2.HomeLoadedListener
import app.ready.ReadyCallback
import app.consent.ConsentManager
import app.livedata.DimensionUtils
import app.livedata.FragmentNavigator
import app.account.ui.AccountHostFragment
import app.catalog.LabelStore
import alerts.MainFragment as FavoritesFragment
import features.Feature
import app.home.HomeFragment
import beldavex.BeldaVexFragment
import app.messages2.MessageListFragment
import ui.navigation.NavigationFragment
import app.state3.SplitFragment
import app.state3.ChildPageListener
import app.state3.BaseFragment
import app.state3.Resource
import app.strings.StringKeys
import base.ActivityHost
import app.ui.ControllerListener
import app.ui.BeldaVexListener
import app.ui.CreateTabListener
import app.order.ClassifiedDraftFactory
import ads.state.InsertionParentFragment
import app.analytics.TrackingEvent
import core.AppContainer

class MainFragment : BaseFragment(), RouteService, AuthCallback, BeldaVexListener,
    HomeLoadedListener, CreateTabListener, Observer<Resource<HomeState>>, ControllerListener {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: MainFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so its state and tab selection are shared with other fragments of
     * the same activity.
     */
    private val viewModel: NavigationViewModel by activityViewModels()
    private lateinit var loginController: AuthNavigator
    /**
     * Set when a new insertion page is created, or in onRefresh from a restored one; read by
     * isInsertionReady.
     */
    var insertionController: InsertionParentFragment? = null

    /**
     * Tab id to open after a login finishes. It starts at 0, which matches no menu item. The
     * search and account branches of onTabSelected overwrite it on every tap, login-gated branches
     * set it before showing login, and onControllerDetached resets it to search.
     */
    private var pendingActionId: Int = 0

    private lateinit var bottomNavigationView: BottomNavigationView
    /**
     * Makes the window background change in the layout listener happen once per fragment instance.
     */
    private var hasSetBarHeight = false
    /**
     * Kept with the listener below so onDestroyView removes the same listener from the same view
     * tree.
     */
    private var layoutRootView: View? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    init {
        flags.set(1, true)
    }

    /**
     * These selection checks read the bar's checked item and need bottomNavigationView to be
     * assigned, which happens in onViewCreated.
     */
    private fun isSearchTabSelected(): Boolean {
        return bottomNavigationView.selectedItemId == R.id.bottombaritem_search
    }

    private fun isFavoriteTabSelected(): Boolean {
        return bottomNavigationView.selectedItemId == R.id.bottombaritem_favorite
    }

    fun isCreateTabSelected(): Boolean {
        return bottomNavigationView.selectedItemId == R.id.bottombaritem_create
    }

    private fun isMessagesTabSelected(): Boolean {
        return bottomNavigationView.selectedItemId == R.id.bottombaritem_messages
    }

    private fun isAccountTabSelected(): Boolean {
        return bottomNavigationView.selectedItemId == R.id.bottombaritem_myaccount
    }

    private fun setupLayoutListener() {
        // Returns without registering anything when the fragment has no activity or window yet.
        val rootView = activity?.window?.decorView?.findViewById<View>(android.R.id.content) ?: return
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // Runs only on the first layout pass; the listener itself stays registered and keeps
            // firing until the view is destroyed.
            if (!hasSetBarHeight) {
                hasSetBarHeight = true
                activity?.window?.decorView?.setBackgroundResource(R.color.pages_background)
            }

            // Full window height minus content height. For example, a 2400 px window with 1500 px
            // of content gives 900 px, which is mostly keyboard.
            val heightDiff = rootView.rootView.height - rootView.height

            if (context != null) {
                // Hide the bottom bar while the soft keyboard takes up the screen
                val threshold = context?.let { DimensionUtils.dpToPx(it, 200f) } ?: 0f
                bottomNavigationView.visibility = if (heightDiff > threshold) View.GONE else View.VISIBLE
            }
        }
        rootView.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        layoutRootView = rootView
        layoutListener = listener
    }

    /**
     * Called by the insertion page once it is ready; the create tab is rebuilt from scratch.
     */
    override fun onControllerReady(controller: InsertionParentFragment) {
        hideInsertionFragment()
        // hideInsertionFragment has already removed the old create tab with commitNow. The item
        // is only checked (neither the select nor the reselect listener runs), so the explicit
        // onTabSelected call builds the one fresh tab.
        bottomNavigationView.menu.findItem(R.id.bottombaritem_create).isChecked = true
        onTabSelected(R.id.bottombaritem_create)
    }

    private fun handleState(state: HomeState) {
        when (state) {
            is HomeState.HomeLoaded -> {
                // The interstitial is only loaded when the home model carries an interstitial
                // format. launchWhenStarted holds the load until the fragment is started. It uses
                // the same placement key that showInterstitialAd collects from.
                state.model.interstitial.params.adServerFormats?.interstitial?.let { format ->
                    activity?.let { activity ->
                        lifecycleScope.launchWhenStarted {
                            AppContainer.advertising().interstitials().loadAd(
                                "PubController_MAIN_INTERSTITIAL",
                                format,
                                activity,
                            )
                        }
                    }
                }
            }
            is HomeState.HomeError -> {

            }
            is HomeState.HomeLoading -> {
                // Logout, account clearing and data refresh all arrive here, so the tabs tied to
                // the signed-in account are removed. Favorites commit asynchronously; the
                // insertion tab is removed with commitNow, so it is gone before this method
                // returns.
                hideFavoriteFragment()
                hideInsertionFragment()
            }
        }
    }


    override fun onSearchRequested(controller: InsertionParentFragment, show: Boolean) {
        // Setting the id fires the select listener, which opens the search tab, and the modal is
        // then shown on top.
        bottomNavigationView.selectedItemId = R.id.bottombaritem_search
        showBeldaVexFragment()
    }

    override fun onControllerHidden(controller: InsertionParentFragment, isTerminal: Boolean) {

    }

    override fun onControllerDetached(controller: InsertionParentFragment) {
        // After the insertion page detaches, a later login returns to search instead of the create
        // tab.
        pendingActionId = R.id.bottombaritem_search
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner ties delivery to the view, so no state reaches
        // handleState after onDestroyView.
        viewModel.stateLiveData.observe(viewLifecycleOwner, this)

        // With messages on, all five items fit, so labels show only on tablets; with messages off,
        // item 3 (messages) is hidden and labels always show.
        if (viewModel.isMessagesEnabled) {

            binding.bottomNavigationBar.labelVisibilityMode =
                if (AppContainer.services().device().isTablet())
                    LabelVisibilityMode.LABEL_VISIBILITY_LABELED
                else
                    LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
        } else {

            binding.bottomNavigationBar.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            binding.bottomNavigationBar.menu.getItem(3).isVisible = false
        }

        // Must be assigned before setupBottomNavigation and before any selection check or listener
        // runs.
        bottomNavigationView = binding.bottomNavigationBar

        setupBottomNavigation(bottomNavigationView)

        if (savedInstanceState == null) {
            // On first creation this fires the select listener and builds the home tab. On
            // restore, the existing selection and restored tab fragments are kept.
            bottomNavigationView.selectedItemId = R.id.bottombaritem_search
        }

        // Reselecting a tab either rebuilds it through onTabSelected, which detaches and
        // reattaches the same fragment in one transaction, or tells the view model which tag was
        // reselected. The create tab has no branch in the when, so reselecting it does nothing in
        // that mode.
        bottomNavigationView.setOnNavigationItemReselectedListener { menu ->

            if (AppContainer.services().navigationSettings().reloadOnReselect()) {
                onTabSelected(menu.itemId)
            } else {
                when {
                    isSearchTabSelected() -> {
                        viewModel.selectTab("HomeFragment_TAG")
                    }


                    isFavoriteTabSelected() -> {

                        viewModel.selectTab("FavoriteFragment_TAG")
                    }


                    isMessagesTabSelected() -> {
                        viewModel.selectTab("MessagesParentFragment_TAG")
                    }


                    isAccountTabSelected() -> {
                        viewModel.selectTab("AccountParentFragment_TAG")
                    }


                }

            }

        }

        // Titles are set by index in the order home, favorite, create, messages, account, which
        // must match the menu resource's item order.
        bottomNavigationView.menu.getItem(0).title = AppContainer.services().labelStore().localize(
            StringKeys.TabHome.key)
        bottomNavigationView.menu.getItem(1).title = AppContainer.services().labelStore().localize(
            StringKeys.TabFavorite.key)
        bottomNavigationView.menu.getItem(2).title = AppContainer.services().labelStore().localize(
            StringKeys.TabCreate.key)
        bottomNavigationView.menu.getItem(3).title = AppContainer.services().labelStore().localize(
            StringKeys.TabMessages.key)
        bottomNavigationView.menu.getItem(4).title = AppContainer.services().labelStore().localize(
            StringKeys.TabAccount.key)

        (activity as? ActivityHost)?.let { host ->
            ConsentManager.checkConsent(host) {

            }
        }
        // A fresh start loads home and the interstitial. On restore, onRefresh reconnects
        // listeners on tab fragments the fragment manager brought back.
        if (savedInstanceState == null) {
            showInterstitialAd()
        } else {
            onRefresh()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so bottomNavigationView is assigned before the layout listener
        // can touch it.
        setupLayoutListener()
    }

    private fun showLoginFragment() {
        // An IllegalStateException while creating or showing the modal is swallowed, so the tab
        // tap just returns false and no login appears.
        try {
            activity?.let { activity ->
                val fragment = loginController.createLoginFragment()
                val fragmentManager: FragmentManager = activity.supportFragmentManager
                FragmentNavigator.showModal(
                    fragmentManager,
                    fragment,
                    this.activity,
                    "LoginFragment_TAG"
                )
            }
        } catch (ignored: IllegalStateException) {
        }
    }

    fun popLoginFragment() {
        val fragmentManager: FragmentManager? = activity?.supportFragmentManager
        // Pops the back stack entry named LoginFragment_TAG and everything above it; if no entry
        // has that name, nothing is popped.
        fragmentManager?.popBackStack("LoginFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun onLoginStateChanged(controller: AuthNavigator) {
        if (isAdded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later, committing the autofill session lets the system offer to
            // save the credentials just entered.
            requireContext().getSystemService(AutofillManager::class.java)?.commit()
        }

        popLoginFragment()

        val selectedId = bottomNavigationView.selectedItemId

        // Example: from the account tab, tapping messages without a session stores the messages id
        // and returns false, so account stays checked. After login the selection is not search, so
        // the bar is set to messages, and the select listener runs again, now with a session. If
        // the user was on search, the bar stays put.
        if (selectedId != R.id.bottombaritem_search) {
            bottomNavigationView.selectedItemId = pendingActionId
        }
    }

    // A notification that waited for this login (a message) then opens its tab.
    override fun onLoginSucceeded(controller: AuthNavigator) = onLoginStateChanged(controller).also {
        if (AppContainer.state.deepLinks.hasState) onReady()
    }

    override fun onLoginCancelled() = popLoginFragment()

    // The login-only tabs are dropped, as when the account is cleared.
    override fun onLoggedOut() = handleState(HomeState.HomeLoading)

    /**
     * The account callbacks below have empty bodies; only onAccountCleared resets state.
     */
    override fun onAccountLoaded(
        service: AuthListenerRegistry,
        user: ModelMainUser?,
        token: String?,
        error: Error?
    ) {
    }

    override fun onAccountUpdated(
        service: AuthListenerRegistry,
        user: ModelMainUser?,
        token: String?,
        responseCode: Int?,
        error: Error?
    ) {
    }

    override fun onAccountError(
        service: AuthListenerRegistry,
        error: Error?
    ) {
    }

    override fun onAccountCleared(service: AuthListenerRegistry) {
        handleState(HomeState.HomeLoading)
    }

    override fun popBackStack() {
        // requireFragmentManager throws if the fragment is not attached.
        requireFragmentManager().popBackStack()
    }

    /**
     * Restored fragments come back without the listener references this fragment set when it
     * created them. This walks each known tab or modal by tag and sets this fragment as their
     * listener again. The insertion and account tabs hold their page as the root of a
     * NavigationFragment child tagged SPLIT_FRAGMENT_TAG; the BeldaVex modal is itself the
     * NavigationFragment.
     */
    override fun onRefresh() {
        val fragmentManager: FragmentManager = activity?.supportFragmentManager ?: return

        val insertionFragment = FragmentNavigator.findFragmentByTag(
            fragmentManager,
            "InsertionParentFragment_TAG"
        )
        val insertionRoot = insertionFragment?.childFragmentManager?.findFragmentByTag("SPLIT_FRAGMENT_TAG") as? NavigationFragment
        insertionController = insertionRoot?.getRootFragment() as? InsertionParentFragment
        insertionController?.listener = this

        val beldaVexFragment = FragmentNavigator.findFragmentByTag(
            fragmentManager,
            "BeldaVexFragment_TAG"
        )
        val deniedRoot = beldaVexFragment as? NavigationFragment
        (deniedRoot?.getRootFragment() as? BeldaVexFragment)?.also {
            it.listener = this
        }

        val accountFragment = FragmentNavigator.findFragmentByTag(
            fragmentManager,
            "AccountParentFragment_TAG"
        )
        val accountRoot = accountFragment?.childFragmentManager?.findFragmentByTag("SPLIT_FRAGMENT_TAG") as? NavigationFragment
        (accountRoot?.getRootFragment() as? AccountHostFragment)?.also {
            it.setListener(this)
        }

        // loginController is lateinit and set in onCreateView, so this must not run before the
        // view is created.
        loginController.restoreFragmentCallbacks(fragmentManager)

        // A weak reference lets AuthNavigator call back into this fragment without keeping it
        // alive after it is destroyed.
        AuthNavigator.currentListener = WeakReference(this)
    }

    override fun shouldSkipAuthCheck(): Boolean = true

    override fun onChanged(t: Resource<HomeState>?) {
        // A null result from getContentIfNotHandled skips handling, so a redelivered state is not processed
        // again.
        t?.getContentIfNotHandled()?.let { data ->
            handleState(data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Created here, before onViewCreated, because onViewCreated may call onRefresh, which uses
        // loginController.
        loginController = AuthNavigator(requireContext())
        AuthNavigator.currentListener = WeakReference(this)
        _binding = MainFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // The listener is removed from the tree it was added to before the view goes away. The
        // binding is cleared last so super.onDestroyView still sees a live view.
        layoutListener?.let { layoutRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        layoutListener = null
        layoutRootView = null
        super.onDestroyView()
        _binding = null
    }

    override fun onDataRefreshed() {
        // This callback may come from a background thread, so work is posted to the UI thread. The
        // isAdded check drops it if the fragment left its activity meanwhile; onReady and
        // postState follow the same pattern.
        activity?.runOnUiThread {
            if (isAdded) {
                handleState(HomeState.HomeLoading)
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    override fun onReady() {
        activity?.runOnUiThread {
            if (isAdded) {
                val settings = AppContainer.services().navigationSettings()
                // Picks the first tab enabled in settings, in bar order. If none is enabled, the
                // lambda returns and the selection is unchanged. Setting the id runs onTabSelected
                // through the select listener.
                val tabId = when {
                    settings.showSearch() -> R.id.bottombaritem_search
                    settings.showFavorites() -> R.id.bottombaritem_favorite
                    settings.showCreate() -> R.id.bottombaritem_create
                    settings.showMessages() -> R.id.bottombaritem_messages
                    settings.showAccount() -> R.id.bottombaritem_myaccount
                    else -> return@runOnUiThread
                }
                bottomNavigationView.selectedItemId = tabId
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    fun showInterstitialAd() {
        // Starts the home load, answered in onHomeLoaded, and then shows each interstitial emitted
        // for the main placement while the fragment is at least created.
        AppContainer.services().homeService().loadHome(this)
        lifecycleScope.launchWhenCreated {
            AppContainer.advertising().interstitials().getInterstitial(
                "PubController_MAIN_INTERSTITIAL"
            ).collect { ad ->
                activity?.let { activity ->
                    ad.show(activity)
                }
            }
        }
    }

    override fun onHomeLoaded(service: HomeLoaderContract, home: ModelHome?, error: Error?) {
        // Only a non-null home with no error counts as loaded. A home that arrives with an error
        // becomes HomeError.
        postState(if (home != null && error == null) {
            HomeState.HomeLoaded(home)
        } else {
            HomeState.HomeError(error)
        })
    }

    private fun postState(state: HomeState) {
        activity?.runOnUiThread {
            if (isAdded) {
                handleState(state)
            } else {
                Log.i("DispatchOnUIThread", "Action not dispatched because fragment is no longer added to its activity")
            }
        }
    }

    override fun onCreateTabSelected() {
        bottomNavigationView.selectedItemId = R.id.bottombaritem_create
    }

    /**
     * Returns a page only while the account tab is checked. It looks under the activity's primary
     * navigation fragment for a child tagged ROOT_TAG and returns null if that is missing or not
     * an insertion page.
     */
    fun findAccountInsertionController(): InsertionParentFragment? {
        if (bottomNavigationView.selectedItemId != R.id.bottombaritem_myaccount) {
            return null
        }
        val fragment = activity?.supportFragmentManager?.primaryNavigationFragment?.childFragmentManager?.let { manager ->
            FragmentNavigator.findFragmentByTag(manager, "ROOT_TAG")
        }
        return fragment as? InsertionParentFragment
    }

    private fun setupBottomNavigation(bottomNavigationView: BottomNavigationView) {
        // The lambda's Boolean decides whether the bar checks the tapped item, so a false from
        // onTabSelected leaves the old tab checked.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            onTabSelected(item.itemId)
        }
    }

    /**
     * Returns true whenever a tab transaction was started, even if showTabFragment returned null.
     * It returns false when login, the BeldaVex modal or the disabled dialog is shown instead, or
     * for an unknown id.
     */
    private fun onTabSelected(itemId: Int): Boolean {
        when (itemId) {
            R.id.bottombaritem_search -> {
                AppContainer.services().tracker().trackEvent(TrackingEvent.SearchTab)

                pendingActionId = R.id.bottombaritem_search
                val fragmentManager = requireFragmentManager()
                return showTabFragment(
                    fragmentManager,
                    "HomeFragment_TAG",
                    SplitFragment.Mode.Master
                ).let { true }
            }
            R.id.bottombaritem_favorite -> {
                AppContainer.services().tracker().trackEvent(TrackingEvent.FavoriteTab)

                if (!AppContainer.repositories().sessionRepo.hasSession()) {
                    pendingActionId = R.id.bottombaritem_favorite
                    showLoginFragment()
                    return false
                }

                val mode = if (AppContainer.services().device().isTablet()
                ) {
                    SplitFragment.Mode.AllVisible
                } else {
                    SplitFragment.Mode.Master
                }

                val fragmentManager = requireFragmentManager()
                return showTabFragment(
                    fragmentManager,
                    "FavoriteFragment_TAG",
                    mode
                ).let { true }
            }

            R.id.bottombaritem_create -> {
                AppContainer.services().tracker().trackEvent(TrackingEvent.CreateTab)
                if (!AppContainer.repositories().sessionRepo.hasSession()) {
                    pendingActionId = R.id.bottombaritem_create
                    showLoginFragment()
                    return false
                }
                // Only reached with a session. Denied opens the BeldaVex modal and Disabled shows
                // an explanation; any other status opens the insertion tab.
                val status = viewModel.getSessionType()
                if (status == AccessStatus.Denied) {
                    showBeldaVexFragment()
                    return false
                }
                if (status == AccessStatus.Disabled) {
                    showInsertionDisabledDialog()
                    return false
                }
                val fragmentManager = requireFragmentManager()
                return showTabFragment(
                    fragmentManager,
                    "InsertionParentFragment_TAG",
                    SplitFragment.Mode.Master
                ).let { true }
            }

            R.id.bottombaritem_messages -> {

                if (!AppContainer.repositories().sessionRepo.hasSession()) {
                    pendingActionId = R.id.bottombaritem_messages
                    showLoginFragment()
                    return false
                }
                val mode = if (AppContainer.services().device().isTablet()) SplitFragment.Mode.AllVisible else SplitFragment.Mode.Master
                val fragmentManager = requireFragmentManager()
                return showTabFragment(
                    fragmentManager,
                    "MessagesParentFragment_TAG",
                    mode
                ).let { true }
            }
            R.id.bottombaritem_myaccount -> {
                AppContainer.services().tracker().trackEvent(TrackingEvent.AccountTab)

                pendingActionId = R.id.bottombaritem_myaccount
                val mode = if (AppContainer.services().device().isTablet()) SplitFragment.Mode.AllVisible else SplitFragment.Mode.Master
                val fragmentManager = requireFragmentManager()
                return showTabFragment(
                    fragmentManager,
                    "AccountParentFragment_TAG",
                    mode
                ).let { true }
            }
            else -> return false
        }
    }

    /**
     * Does all tab switching in one asynchronous transaction, so only the target tab stays
     * attached. Reselecting the current tab detaches and reattaches that same fragment.
     */
    private fun showTabFragment(fragmentManager: FragmentManager, tag: String, mode: SplitFragment.Mode): Fragment? {
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

        // The outgoing tab is kept as a ChildPageListener so it can be told about the detach once
        // the transaction runs.
        val previousTabFragment = findTabFragment(fragmentManager)?.let { fragment ->
            fragmentTransaction.detach(fragment)
            fragment as? ChildPageListener
        }

        var tabFragment = fragmentManager.findFragmentByTag(tag)
        if (tabFragment == null) {
            tabFragment = createTabFragment(fragmentTransaction, mode, tag)
        } else {
            fragmentTransaction.attach(tabFragment)
        }

        val currentTabFragment = tabFragment as? ChildPageListener
        // Marking the tab as primary navigation fragment gives it back presses first and lets
        // findAccountInsertionController reach its children.
        fragmentTransaction.setPrimaryNavigationFragment(tabFragment)
        fragmentTransaction.setReorderingAllowed(true)
        // These callbacks run only after the transaction executes, in order: the old tab is told
        // it was detached, then the new tab is reinstated and, if it implements ReadyCallback,
        // told it is ready.
        fragmentTransaction.runOnCommit {
            previousTabFragment?.onChildDetached()
            currentTabFragment?.onControllerReinstated()
            (currentTabFragment as? ReadyCallback)?.onReady()
        }
        fragmentTransaction.commit()

        return tabFragment
    }

    /**
     * Builds the page for a tab tag, wraps it in a NavigationFragment and a SplitFragment with the
     * given mode, and adds it to general_container under the tag. An unknown tag returns null and
     * adds nothing.
     */
    private fun createTabFragment(
        fragmentTransaction: FragmentTransaction,
        mode: SplitFragment.Mode,
        tag: String
    ): Fragment? {
        val innerFragment: BaseFragment = when (tag) {
            "MessagesParentFragment_TAG" -> {
                MessageListFragment.newInstance()
            }

            "AccountParentFragment_TAG" -> {
                AccountHostFragment.create(this)
            }

            "FavoriteFragment_TAG" -> {
                FavoritesFragment.create().also {
                    // The favorites page receives this fragment's arguments bundle when it has
                    // one.
                    arguments?.let { args -> it.arguments = args }
                }
            }

            "HomeFragment_TAG" -> HomeFragment()

            "InsertionParentFragment_TAG" -> {
                InsertionParentFragment.newInstance(ClassifiedDraftFactory.Empty).also {
                    // Wired here because the insertion page reports readiness, search requests and
                    // detaches through this fragment.
                    it.listener = this
                    insertionController = it
                }
            }

            else -> return null
        }

        val tabFragment: SplitFragment = SplitFragment.newInstance(mode, NavigationFragment.create(innerFragment))
        return tabFragment.also {
            fragmentTransaction.add(R.id.general_container, it, tag)
        }
    }

    private fun findTabFragment(fragmentManager: FragmentManager): Fragment? {
        // Relies on showTabFragment keeping at most one tab attached; the first attached fragment
        // with a tab tag is taken as current.
        return fragmentManager.fragments.firstOrNull {
            it.tag in TAB_TAGS && !it.isDetached
        }
    }

    private fun hideFavoriteFragment() {
        fragmentManager?.findFragmentByTag("FavoriteFragment_TAG")?.let { childFragment ->
            fragmentManager?.beginTransaction()?.remove(childFragment)?.commit()
        }
    }

    private fun hideInsertionFragment() {
        fragmentManager?.findFragmentByTag("InsertionParentFragment_TAG")?.let { childFragment ->
            fragmentManager?.beginTransaction()?.remove(childFragment)?.commitNow()
        }
    }

    fun isInsertionReady(): Boolean {
        // False when no insertion page has been created or restored.
        return insertionController?.isReady() ?: false
    }

    private fun showInsertionDisabledDialog() {
        // The same feature flag chooses both title and message, so the pair always matches.
        val titleKey = if (AppContainer.features().isFeatureEnabled(Feature.PayAfterAdInsertion))
            StringKeys.PayAfterOn else StringKeys.PayAfterOff
        val messageKey = if (AppContainer.features().isFeatureEnabled(Feature.PayAfterAdInsertion))
            StringKeys.PayAfterMessageOn else StringKeys.PayAfterMessageOff
        showCancelableAlertDialog(
            AppContainer.services().labelStore().localize(titleKey.key),
            AppContainer.services().labelStore().localize(messageKey.key)
        )
    }

    private fun showBeldaVexFragment() {
        // Any missing link in the session, account or contact chain passes a null contact to the
        // modal.
        val contact = AppContainer.repositories().sessionRepo.session?.selectedAccount?.account?.contact
        val beldaVexFragment = BeldaVexFragment.newInstance(contact, this@MainFragment)

        FragmentNavigator.showModal(
            parentFragmentManager, beldaVexFragment, activity,
            "BeldaVexFragment_TAG"
        )
    }

    private fun showCancelableAlertDialog(title: String, message: String) {

        // Without a context no dialog is built or shown.
        val builder = context?.let { context ->
            AlertDialog.Builder(context)
        }
        builder?.apply {
            setTitle(title)
            setMessage(message)
            // The dialog cannot be dismissed by back or outside taps, only by the positive button.
            setCancelable(false)
            setPositiveButton(
                AppContainer.services().labelStore().localize(StringKeys.PositiveButtonKey.key)
            ) { dialog, _ ->
                dialog.cancel()
            }
        }
        val alert = builder?.create()
        alert?.show()
    }

    companion object {
        /**
         * The five tab tags findTabFragment treats as tabs; they must match the tags used in
         * onTabSelected and handled in createTabFragment.
         */
        private val TAB_TAGS = listOf(
            "HomeFragment_TAG", "FavoriteFragment_TAG",
            "InsertionParentFragment_TAG", "MessagesParentFragment_TAG",
            "AccountParentFragment_TAG"
        )
    }
}
