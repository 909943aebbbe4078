/*
 * Hosts a three-tab pager of message folders (Main, Spam, Deleted), each page a
 * MessageListingFragment in the child fragment manager, and keeps them in step through a
 * MessageActionsViewModel. Listing pages report selection, load and update events back through
 * listener callbacks, and the host redraws the selection bar, the action bar and the first tab's
 * title from whichever page is showing. Bulk actions chosen in the action bar go to the view
 * model, whose one-shot results show or remove a loading overlay in the activity and then reload
 * or prune the folders. The view model also holds per-type reload flags, an open folder id and
 * query, and the pager position saved across view recreation. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.messages2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mbdiffusion.agriaffaires.R
import ad.detail.AdDetailFragment
import ad.detail.AdFragment
import advert.Advert
import app.account.ui.InfoFragment
import myadactionsbar.MyAdActionsBarListener
import myadactionsbar.MyAdActionsBarUiModel
import app.adoption.AdAction
import app.adoption.MessageLabel
import app.analytics.TrackingEvent
import core.AppContainer
import app.events.MessageAction
import features.Feature
import app.listing.MessageListingListener
import app.livedata.FragmentNavigator
import app.main.NavTarget
import app.main.NavigationViewModel
import app.messages.TabsPagerAdapter
import app.options.OptionsPanel
import app.state2.ScreenState
import app.state3.BaseFragment
import app.state3.FragmentCallbacks
import app.strings.StringKeys
import app.text.TextFragment
import app.ui.ThemedToolbar
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage
import ui.binding.MessageListBinding
import ui.navigation.NavigationFragment

/**
 * Serves as listener for its listing pages, data source for the tab adapter, page-change listener
 * for the pager and listener for the action bar.
 */
class MessageListFragment : BaseFragment(),
    MessageListingListener,
    TabsPagerAdapter.DataSource,
    ViewPager.OnPageChangeListener,
    MyAdActionsBarListener, FragmentCallbacks {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: MessageListBinding? = null
    /**
     * Scoped to this fragment, so folder flags, folderId, query and the saved page survive view
     * recreation but not removal of the fragment.
     */
    private val messageListViewModel: MessageActionsViewModel by viewModels { MessageActionsViewModel.Factory() }
    /**
     * Activity-scoped, so its messagesNavigation events can come from outside this fragment.
     */
    private val navigationViewModel: NavigationViewModel by activityViewModels()
    private val labels
        get() = AppContainer.services().labelStore()
    /**
     * Force-unwraps the binding, so any path that reaches it after onDestroyView throws.
     */
    private val requireBinding
        get() = binding!!

    /**
     * Created in setupTabs; until then every lookup through it yields null.
     */
    private var tabsAdapter: TabsPagerAdapter? = null

    /**
     * Resolved again on each read, so it is null while the pager has not yet built the page;
     * coerceAtLeast keeps a negative item index out of the lookup.
     */
    private val currentFragment: MessageListingFragment?
        get() {
            val position = requireBinding.pager.currentItem.coerceAtLeast(0)
            return tabsAdapter?.findFragmentAtPosition(childFragmentManager, position)
        }

    /**
     * Adds the overlay to the activity's root container under the tag removeLoadingFragment
     * searches for; commitNowAllowingStateLoss makes it appear at once even after state is saved.
     */
    private fun showLoadingFragment(tag: String?) {
        val activity = activity ?: return
        activity.supportFragmentManager.beginTransaction()
            .add(
                R.id.rootContainer,
                TextFragment.newInstance(tag),
                "NOTIFICATION_LOADING_FRAGMENT_TAG"
            )
            .commitNowAllowingStateLoss()
    }

    /**
     * Re-pads the list after showing the bar so the last rows are not hidden behind it.
     */
    private fun showLoadingState() {
        requireBinding.actionBar.visibility = View.VISIBLE
        updateFooterHeight()
    }

    /**
     * The count is getSelectionLimit minus one when forced; for example 3 forced gives "Title
     * (2)", while 1 forced gives 0 and the plain title. Nothing changes if the adapter or its
     * first tab is missing.
     */
    private fun updateMainTabTitle(isForced: Boolean) {
        val selectedCount = messageListViewModel.getSelectionLimit() - (if (isForced) 1 else 0)
        val title = tabsAdapter?.tabs?.get(0)?.label ?: return
        val tabTitle = when (selectedCount) {
            0 -> title
            else -> "$title ($selectedCount)"
        }
        requireBinding.tabLayout.getTabAt(0)?.text = tabTitle
    }

    /**
     * Only scrolls the visible list to the top; no fragment is popped here.
     */
    private fun handleBack() {
        val fragment = currentFragment
        fragment?.scrollToTop()
    }

    /**
     * Measures unconstrained only when no layout pass has run yet, so a bar just made visible
     * still reports a height.
     */
    private fun measureHeight(view: View): Int {
        if (view.measuredHeight == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        }
        return view.measuredHeight
    }

    /**
     * The action bar shows only when the view model sees a selection; with select-all on, the
     * title uses the total result count, so 20 loaded out of 120 results shows 120.
     */
    private fun updateListHeader(fragment: MessageListingFragment) {
        val selectedMessages = fragment.getCurrentMessages()
        when (messageListViewModel.hasSelection(selectedMessages)) {
            true -> showLoadingState()
            else -> hideLoadingState()
        }
        val totalCount = if (fragment.isAllSelected()) fragment.getTotalCount()
        else selectedMessages.size
        requireBinding.actionBar.bindModel(
            MyAdActionsBarUiModel(
                title = "${labels.localize(StringKeys.MainCount.key)} ($totalCount)",
                cancelLabel = labels.localize(StringKeys.CancelKeys.key),
                options = OptionsPanel(
                    messageListViewModel.resolveStickyBarOptions(selectedMessages, fragment.getFilterNames()),
                    fragment.hasResultsData()))
        )
    }

    /**
     * Select-all needs active results, delete needs hasSorts and filter needs filters; disabled
     * controls are dimmed to half alpha, and a zero filter count clears the badge text.
     */
    private fun updateSelectionControls(fragment: MessageListingFragment) {
        val hasResults = fragment.hasActiveResults()
        val hasMessages = fragment.hasSorts()

        requireBinding.selectionBar.apply {
            val hasFilters = fragment.hasFilters()

            selectAllCheckbox.isEnabled = hasResults
            selectAllCheckbox.alpha = if (hasResults) 1.0F else 0.5F

            deleteButton.root.isEnabled = hasMessages
            deleteButton.root.alpha = if (hasMessages) 1.0F else 0.5F

            filterButton.root.isEnabled = hasFilters
            filterButton.root.alpha = if (hasFilters) 1.0F else 0.5F

            val count = fragment.getActiveFiltersCount()
            filterButton.badge.text = if (count > 0) count.toString() else null

            titleText.text = fragment.accountName

            updateSelectAllCheckbox(fragment.isAllSelected())
        }
    }

    /**
     * Padding is zero while the bar is hidden, giving the list its full height back.
     */
    private fun updateFooterHeight() {
        val height = if (requireBinding.actionBar.visibility == View.VISIBLE)
            measureHeight(requireBinding.actionBar)
        else 0
        currentFragment?.setBottomPadding(height)
    }

    private fun hideLoadingState() {
        requireBinding.actionBar.visibility = View.GONE
        updateFooterHeight()
    }

    /**
     * Checking isAdded first avoids reading parentFragmentManager on a detached fragment, where it
     * throws.
     */
    private val hasBackStack: Boolean
        get() = isAdded && parentFragmentManager.backStackEntryCount != 0

    /**
     * Does nothing without a session or on a non-tablet device; otherwise replaces the navigation
     * root with an info screen.
     */
    private fun showAccountEmptyDetail() {
        if (!AppContainer.repositories().sessionRepo.hasSession() || !AppContainer.services().device().isTablet()) {
            return
        }

        navigationFragment?.showRootFragment(
            InfoFragment.newInstance(),
            "AccountEmptyDetailFragment_TAG"
        )
    }

    /**
     * Popping the first entry inclusively clears the whole parent back stack; callers check
     * hasBackStack first because getBackStackEntryAt(0) needs an entry.
     */
    private fun popBackStack() {
        if (!isAdded) return
        parentFragmentManager.getBackStackEntryAt(0).let {
            parentFragmentManager.popBackStack(it.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * The feature flag picks between the two detail screens; either one is wrapped in a
     * NavigationFragment and shown modally on the activity's fragment manager.
     */
    private fun showAdFragment(advert: Advert) {
        val fragment = if (AppContainer.features().isFeatureEnabled(Feature.AdVerticalization)) {
            AdDetailFragment.newInstance(advert)
        } else {
            AdFragment.newInstance(
                listener = null,
                model = advert,
                iListener = null,
                subsidaryListener = null,
                isPendingRefresh = false,
            )
        }

        val activity = activity ?: return

        FragmentNavigator.showModal(
            fragmentManager = activity.supportFragmentManager,
            fragment = NavigationFragment.create(fragment),
            activity = activity,
            tag = "AdFragment_TAG"
        )
    }

    /**
     * Records the message id as folderId and the type code as query; isTypeEnabled and
     * isMainTabSelected read these, and onFragmentUpdated clears them once the matching folder
     * refreshes.
     */
    private fun openMessageDetails(id: Int, type: MessageType) {
        AppContainer.services().tracker().trackEvent(TrackingEvent.MessageOpened)
        val fragment = MessageDetailsFragment.newInstance(id)
        navigationFragment?.showRootFragment(fragment, "MessageDetailsFragment_TAG")
        messageListViewModel.folderId = id
        messageListViewModel.query = type.getCode()
    }

    private fun handleMessageEvent(action: MessageAction) {
        when (action) {
            is MessageAction.Loading -> showLoadingFragment(action.text)
            is MessageAction.Open -> {
                // Each missing piece (visible page, message in it, numeric classifiedId) ends the
                // action silently.
                val fragment = currentFragment ?: return
                val message = fragment.findMessageById(action.id) ?: return
                val advertId = message.classifiedId.toIntOrNull() ?: return
                val advert = Advert(advertId, message.classifiedTitle)
                showAdFragment(advert)
            }
            is MessageAction.Removal -> {
                // The overlay is removed before checking completion, so an unfinished removal
                // still clears it.
                removeLoadingFragment()

                if (!action.isComplete) return
                val type = currentFragment?.messageType ?: return

                // Every folder other than the current one starts out flagged for a reload
                var isMainTypeSelected = false
                var isSpamTypeSelected = false
                var isDeleteTypeSelected = false
                // For example, from Main both the Spam and Deleted flags start true while Main
                // stays false.
                when (type) {
                    MessageType.Main -> {
                        isSpamTypeSelected = true
                        isDeleteTypeSelected = true
                    }
                    MessageType.Spam -> {
                        isMainTypeSelected = true
                        isDeleteTypeSelected = true
                    }
                    MessageType.Deleted -> {
                        isMainTypeSelected = true
                        isSpamTypeSelected = true
                    }
                    else -> {}
                }

                // Each other live page reloads and drops its flag, while the visible page only
                // removes the affected messages; flags left true belong to folders with no live
                // page, which onPageSelected reloads when shown.
                childFragmentManager.fragments.forEach { fragment ->
                    val fragment = fragment as? MessageListingFragment ?: return@forEach

                    when (fragment) {
                        currentFragment -> fragment.removeMessages(action.messages)
                        else -> {
                            fragment.loadMessages(true)
                            when (fragment.messageType) {
                                MessageType.Main -> isMainTypeSelected = false
                                MessageType.Spam -> isSpamTypeSelected = false
                                MessageType.Deleted -> isDeleteTypeSelected = false
                                else -> {}
                            }
                        }
                    }
                }

                // Stored here and read back through isTypeSelected on later page selection.
                messageListViewModel.setSelectionFlags(
                    main = isMainTypeSelected,
                    spam = isSpamTypeSelected,
                    deleted = isDeleteTypeSelected
                )
            }
        }
    }

    /**
     * A repeated tab selection first clears the parent back stack; with none, it scrolls the list
     * to the top.
     */
    private fun handleNavigationEvent(target: NavTarget) {
        when (target) {
            is NavTarget.TabSelected -> when {
                hasBackStack -> popBackStack()
                else -> handleBack()
            }
            else -> {}
        }
    }

    /**
     * Looks up the overlay by the same tag used in showLoadingFragment and does nothing if it is
     * absent.
     */
    private fun removeLoadingFragment() {
        val activity = activity ?: return
        activity.let {
            val fragment =
                it.supportFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextFragment
                    ?: return
            it.supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        }
    }

    private fun setCurrentTab(position: Int) {
        requireBinding.pager.currentItem = position
    }

    /**
     * Callers pass isAllSelected, so true shows the checked image and false the unchecked one.
     */
    private fun updateSelectAllCheckbox(isLoading: Boolean) {
        // 2131165465 is the checked checkbox drawable
        requireBinding.selectionBar.selectAllCheckbox.setImageResource(
            if (isLoading) 2131165465 else R.drawable.checkbox_unchecked
        )
    }

    /*
    *   Callbacks
    * */

    override fun getHostFragmentManager(): FragmentManager = childFragmentManager

    override fun getTypeSelected(messageType: MessageType): Boolean =
        messageListViewModel.isTypeSelected(messageType)

    /**
     * Opening a message clears selections on pages of other types, and an unread Main message
     * lowers the first tab's count by one through the forced flag.
     */
    override fun onMessageOpened(message: ModelMessage, type: MessageType) {
        openMessageDetails(message.messageId, type)

        val count = tabsAdapter?.count ?: return
        for (position in 0 until count) {
            val fragment = tabsAdapter?.findFragmentAtPosition(childFragmentManager, position)
            if (fragment?.messageType != type && fragment != null) fragment.clearSelection()
        }

        if (!message.isRead && type == MessageType.Main) {
            updateMainTabTitle(true)
        }
    }

    /**
     * The option runs only when the visible page has a type key; with select-all on,
     * filtersRequested tells the view model to act on the filtered results. Select-all is reset
     * and the bar hidden either way.
     */
    override fun onOptionSelected(action: AdAction) {
        currentFragment?.let {
            it.messagesTypeKey?.let { messageTypeKey ->

                messageListViewModel.performOption(
                    option = action,
                    selectedMessages = it.getCurrentMessages(),
                    filtersRequested = it.isAllSelected(),
                    type = messageTypeKey,
                    filterValues = it.getFilterMap(),
                    query = it.getSortName(),
                )
            }
        }

        currentFragment?.setAllSelected(false)
        hideLoadingState()
    }

    /**
     * Sets this fragment as listener of every listing page before refreshing it, so each page's
     * callbacks reach this host.
     */
    override fun onRefresh() {
        childFragmentManager.fragments
            .forEach { fragment ->
            val fragment = (fragment as? MessageListingFragment) ?: return@forEach
            fragment.listener = this
            fragment.onRefresh()
        }
    }

    override fun onRefreshComplete() {
        currentFragment?.setAllSelected(false)
    }

    override fun onSelectionChanged(fragment: MessageListingFragment) {
        updateListHeader(fragment)
        updateSelectAllCheckbox(fragment.isAllSelected())
    }

    /**
     * Once the folder whose key equals the stored query updates, folderId and query are cleared,
     * which makes isTypeEnabled accept every type again.
     */
    override fun onFragmentUpdated(fragment: MessageListingFragment) {
        if (fragment != currentFragment) return
        updateSelectionControls(fragment)
        if (messageListViewModel.query == fragment.messagesTypeKey) {
            messageListViewModel.folderId = null
            messageListViewModel.query = null
        }
    }

    /**
     * Any update clears that type's reload flag and recomputes the first tab's title.
     */
    override fun onMessagesUpdated(fragment: MessageListingFragment) {
        if (fragment == currentFragment) updateSelectionControls(fragment)
        fragment.messageType?.let { messageListViewModel.setTypeSelected(it, false) }
        updateMainTabTitle(false)
    }

    /**
     * Only the visible page, and only with a session, can bring up the empty detail screen.
     */
    override fun onMessagesLoaded(fragment: MessageListingFragment) {
        if (!AppContainer.repositories().sessionRepo.hasSession()) return
        if (fragment != currentFragment) return
        showAccountEmptyDetail()
    }

    /**
     * Redraws the controls for the new page and reloads it when a removal elsewhere flagged its
     * type.
     */
    override fun onPageSelected(position: Int) {
        val fragment = currentFragment ?: return
        updateSelectionControls(fragment)
        updateListHeader(fragment)

        val type = fragment.messageType
        if (type != null && messageListViewModel.isTypeSelected(type)) {
            fragment.loadMessages(true)
            messageListViewModel.setTypeSelected(type, false)
        }
    }

    /**
     * Example: folderId null and query "spam" gives true for "spam" and false for "main"; with
     * both null, or any folderId set, every type is true.
     */
    override fun isTypeEnabled(type: String): Boolean {
        val isSelectedFilter = messageListViewModel.query == type
        val isFilterEnabled = isSelectedFilter ||
                (messageListViewModel.folderId == null && messageListViewModel.query == null)

        return messageListViewModel.folderId != null || isFilterEnabled
    }

    /**
     * True only when the key matches the first tab's key and no folder is open.
     */
    override fun isMainTabSelected(messageKey: String): Boolean {
        val messageTypeKey =
            tabsAdapter?.findFragmentAtPosition(childFragmentManager, 0)?.messagesTypeKey

        return messageTypeKey == messageKey && messageListViewModel.folderId == null
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Back is consumed only by scrolling a list that is not at the top; at the top, or with no
     * page, the host lets back propagate.
     */
    override fun onBackPressed(): Boolean {
        if (!isAdded) return false
        val isTopFragment = currentFragment?.isScrolledToTop() ?: return false
        if (!isTopFragment) {
            handleBack()
            return true
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MessageListBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * Observers are tied to the view lifecycle, and getContentIfNotHandled makes each event run
     * once even when it is redelivered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        messageListViewModel.results.observe(viewLifecycleOwner) {
            val action = it?.getContentIfNotHandled() ?: return@observe
            handleMessageEvent(action)
        }

        navigationViewModel.messagesNavigation.observe(viewLifecycleOwner) {
            val target = it?.getContentIfNotHandled() ?: return@observe
            handleNavigationEvent(target)
        }

        if (savedInstanceState == null) {
            if (AppContainer.repositories().sessionRepo.hasSession())
                showAccountEmptyDetail()
        }

        setupTabs()
    }

    /**
     * Removes the navigation icon from the toolbar the base class builds.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        toolbar.navigationIcon = null
        return toolbar
    }

    /**
     * Refreshes every page, restores the saved page without animation and clears it, redraws
     * controls, then handles a pending deep link if allowed.
     */
    override fun onResume() {
        super.onResume()

        onRefresh()

        messageListViewModel.messageId?.let {
            requireBinding.pager.setCurrentItem(it.toInt(), false)
            messageListViewModel.messageId = null
        }

        currentFragment?.let {
            updateSelectionControls(it)
            updateListHeader(it)
        }

        if (AppContainer.state.deepLinks.canShowMessage()) {
            handlePendingNotification()
        }
    }

    /**
     * Jumps to the first tab only when the deep link state allows showing a message.
     */
    override fun resetToFirstTab() { if (AppContainer.state.deepLinks.canShowMessage()) { setCurrentTab(0) } }
    /**
     * The page index is kept in the view model rather than the bundle, so it lasts only as long as
     * the view model.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        binding?.let { messageListViewModel.messageId = it.pager.currentItem }
        super.onSaveInstanceState(outState)
    }
    /**
     * Drops the binding so views are not held past the view's lifetime.
     */
    override fun onDestroyView() { super.onDestroyView(); binding = null }
    override fun getTitle(context: Context): String = labels.localize(StringKeys.ListTitle.key)

    /**
     * List order fixes positions 0 to 2; position 0 must be Main because updateMainTabTitle and
     * isMainTabSelected read the first tab.
     */
    private fun setupTabs() {
        val mainType = MessageLabel(labels.localize(StringKeys.MainTab.key), MessageType.Main)
        val spamType = MessageLabel(labels.localize(StringKeys.SpamTab.key), MessageType.Spam)
        val deleteType = MessageLabel(labels.localize(StringKeys.DeletedTab.key), MessageType.Deleted)

        tabsAdapter = TabsPagerAdapter(
            fragmentManager = childFragmentManager,
            dataSource = this,
            listener = this,
            tabsList = listOf(mainType, spamType, deleteType)
        )

        with(requireBinding) {

            pager.adapter = tabsAdapter
            pager.addOnPageChangeListener(this@MessageListFragment)

            tabLayout.tabMode = TabLayout.MODE_FIXED
            tabLayout.tabGravity = TabLayout.GRAVITY_FILL
            tabLayout.setupWithViewPager(pager)

            actionBar.listener = this@MessageListFragment
            // Runs after the adapter is attached so the action bar starts hidden and the list
            // unpadded.
            hideLoadingState()

            selectionBar.let { bar ->
                bar.selectAllCheckbox.setOnClickListener {
                    // Toggles select-all on the visible page only.
                    currentFragment?.let { it.setAllSelected(!it.isAllSelected()) }
                }

                bar.deleteButton.root.setOnClickListener { currentFragment?.openSelection() }
                bar.filterButton.root.setOnClickListener { currentFragment?.openFilters() }
            }

        }
    }

    /**
     * The pending state is cleared before acting so the deep link is handled once; details open
     * with the visible page's type, or Main if none.
     */
    private fun handlePendingNotification() {
        val sessionState = AppContainer.state.deepLinks
        val pending = sessionState.state as? ScreenState.MessageState ?: return
        sessionState.state = null
        currentFragment?.selectMessageAt(pending.messageId)
        openMessageDetails(pending.messageId, currentFragment?.messageType ?: MessageType.Main)
    }

    companion object {

        fun newInstance(): MessageListFragment = MessageListFragment()
    }
}
