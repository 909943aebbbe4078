/*
 * Hosts a tabbed pager of ad listing pages and keeps the action bar, the confirm button and the
 * bottom selection panel in step with whichever page is current. User actions and page callbacks
 * are passed to a logic controller, a ClassifiedActionPresenter built on ClassifiedViewModel2. Its
 * results return through two LiveData streams: ActionState values arrive in onChanged, and
 * one-shot ClassifiedAction events arrive in handleAction. Dialogs, the loading overlay and the
 * editor modals are added to the activity's fragment manager under string tags, and they are
 * closed by finding or popping those same tags. The view binding exists only between onCreateView
 * and onDestroyView, so every method that reaches binding or currentPage needs a live view.
 */
package app.account.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import eu.fenrifen.mbd.frontend.controllers.account.listeners.AccountAdListingListener
import app.account.listeners.AccountListener
import app.account.listeners.BottomPanelListener
import listeners.ClassifiedActionListener
import listeners.EditOptionsListener
import account.listing.TabsPagerAdTypeAdapter
import app.adoption.AdAction
import app.listeners.EditAddressListener
import app.adoption.DialogContent
import app.adoption.PageRequest
import app.adoption.loadImage
import app.classifieds.adapter.ActionState
import app.classifieds.adapter.ClassifiedAction
import app.classifieds.adapter.ClassifiedActionContract
import app.classifieds.adapter.ClassifiedActionPresenter
import app.error.weak
import core.AppContainer
import form.FieldValue
import app.livedata.FragmentNavigator.clearSplitFragments as clearDisplayState
import app.livedata.FragmentNavigator.findFragmentByTag as findFragment
import app.livedata.FragmentNavigator.showModal
import app.livedata.FragmentNavigator.showModal as showOverlay
import myadactionsbar.MyAdActionsBarListener
import myadactionsbar.MyAdActionsBarUiModel
import app.notification.NotificationComponentFragment
import app.notify.NotificationCallback
import app.notify.NotificationApi
import app.notify.NotificationName
import app.options.OptionsPanel
import app.state3.ChildPageRefreshable
import app.state3.Event
import app.state3.LogicFragment
import app.state3.Resource
import app.strings.StringKeys
import app.text.TextFragment
import app.analytics.TrackingEvent
import app.ui.binding.FragmentAccountBinding
import ui.navigation.NavigationFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import java.util.LinkedHashMap

/**
 * Implements many callback interfaces so the pages, the editors, the notification bus and the
 * presenter can all call back into this one object. Most of the overrides at the end only forward
 * to a public method above them.
 */
class AccountFragment :
    LogicFragment<ClassifiedActionContract, ClassifiedViewModel2>(ClassifiedViewModel2::class.java),
    ViewPager.OnPageChangeListener,
    Observer<Resource<ActionState>>,
    AccountAdListingListener,
    ClassifiedActionListener, EditAddressListener,
    NotificationCallback,
    BottomPanelListener,
    TabsPagerAdTypeAdapter.DataSource,
    EditOptionsListener,
    MyAdActionsBarListener,
    ChildPageRefreshable {

    /**
     * Runs on every construction, including when the system recreates the fragment without going
     * through newInstance, so the flag is always set.
     */
    init {
        flags.set(1, true)
    }

    /**
     * Pops the options editor off the back stack, then hands the chosen query to the controller.
     */
    fun onOptionsActivated(model: ModelActivateOptionsQuery) {
        dismissEditOptions()
        getLogicController().activate(model)
    }

    /**
     * Sends the current page's selected items, its all-selected state, its filter key and its
     * filter map to the controller, then clears the page's selection. The bottom panel is hidden
     * even when there is no current page.
     */
    override fun onOptionSelected(option: AdAction) {
        currentPage()?.apply {
            this@AccountFragment.getLogicController().onOptionSelected(option, selectedItems, hasSelection(), filterKey, filterMap)
            setAllSelected(false)
        }
        hideBottomPanel(true)
    }

    companion object {
        /**
         * The listener is not saved in the arguments. A fragment the system recreates therefore
         * has no listener until its host sets one, and until then every listener?. call does
         * nothing.
         */
        fun newInstance(listener: AccountListener): AccountFragment {
            return AccountFragment().apply {
                updateListener(listener)
            }
        }
    }

    // Held weakly so the fragment does not keep its host alive
    var listener: AccountListener? by weak()

    private fun updateListener(c: AccountListener) {
        listener = c
    }

    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter throws outside that
     * span.
     */
    private var _binding: FragmentAccountBinding? = null
    /**
     * Null until setupViews runs, and replaced with a new adapter by setupPager; while it is null,
     * currentPage returns null.
     */
    private var pagerAdapter: TabsPagerAdTypeAdapter? = null

    /**
     * Returns the child manager, which is the one the pager adapter's pages live in.
     */
    override fun provideFragmentManager(): FragmentManager {
        return childFragmentManager
    }

    /**
     * Closes the address editor, then asks the controller to apply the address. The address id
     * that onSave passes arrives here as index.
     */
    fun onClassifiedsAdded(
        classifiedIds: List<Int>,
        index: Int,
        accountUserIds: List<Int>
    ) {
        dismissEditAddress()
        getLogicController().requestEditAddress(classifiedIds, index, accountUserIds)
    }

    override fun onClose() {
        currentPage()?.onClose()
    }

    /**
     * Returns true when an ad is stored (whatever the type), when type equals the stored query, or
     * when neither is stored. Example: with no ad and query "sale", isActive("sale") is true and
     * isActive("rent") is false.
     */
    fun isActive(type: String): Boolean {
        return viewModel.classified != null || viewModel.query == type || (viewModel.classified == null && viewModel.query == null)
    }

    /**
     * Runs for any page that reports a selection change or a first load, whether or not it is the
     * current page.
     */
    fun onPageLoaded(fragment: AccountAdListingFragment) {
        updateBottomBar(fragment, true)
        updateButtonVisibility(fragment)
        updateSelectAll(fragment.hasSelection())
    }

    /**
     * Looks at the page in position 0, not at the current page, so only the first tab's type can
     * match, and only while no ad is stored.
     */
    fun isTypeSelected(type: String): Boolean {
        return pagerAdapter?.findFragmentByPosition(childFragmentManager, 0)?.filterKey == type &&
                viewModel.classified == null
    }

    override fun cancelSelection() {
        currentPage()?.setAllSelected(false)
    }

    override fun onSelectionCancelClicked() = cancelSelection()

    override fun refreshPager() {
        setupPager()
    }

    /**
     * A fresh adapter replaces the old one and the tabs are bound to it again. The ad types are
     * then requested, and the TypesLoaded state fills this new adapter. The page-change listener
     * is attached to the pager, not the adapter, so it stays in place.
     */
    private fun setupPager() {
        pagerAdapter = TabsPagerAdTypeAdapter(childFragmentManager, this, this)
        binding.pager.adapter = pagerAdapter
        binding.tabs.setupWithViewPager(binding.pager)
        getLogicController().loadOptions()
    }

    /**
     * Builds the dialog only while the fragment has a context. Confirming loads the ad at index,
     * and cancelling only closes the dialog. The back button also closes it because it is
     * cancelable.
     */
    fun showDeleteConfirmDialog(index: Int) {
        context?.apply {
            AlertDialog.Builder(this)
                .setTitle(
                    AppContainer.services().labelStore().localize(StringKeys.DeleteTitle.key)
                )
                .setMessage(
                    AppContainer.services().labelStore().localize(StringKeys.DeleteMessage.key)
                )
                .setCancelable(true)
                .setPositiveButton(
                    AppContainer.services().labelStore().localize(StringKeys.DeleteButton.key)
                ) { dialog, _ ->
                    onRetryConfirmed(index, dialog)
                }
                .setNegativeButton(
                    AppContainer.services().labelStore().localize(StringKeys.Cancel.key)
                ) { dialog, _ -> onRetryCancelled(dialog) }
                .create()
                .show()
        }
    }

    private fun onRetryCancelled(dialog: DialogInterface) {
        dialog.cancel()

    }

    /**
     * Starts loading the ad before the dialog is closed.
     */
    private fun onRetryConfirmed(index: Int, dialog: DialogInterface) {
        getLogicController().loadClassified(index)
        dialog.cancel()
    }

    /**
     * savedInstanceState is null only on a first creation. The tablet detail placeholder and the
     * first options load therefore happen once, and the rest runs on every view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState ?: run {
            if (AppContainer.services().device().isTablet()) {
                navigationFragment?.showRootFragment(
                    InfoFragment.newInstance(),
                    "AccountEmptyDetailFragment_TAG"
                )
            }
            getLogicController().loadOptions()
        }
        setupViews()
        registerResultListener()
        NotificationApi.getInstance().observe(
            NotificationName.PublishNotification,
            this,
            this
        )
        // Both LiveData observers are bound to viewLifecycleOwner, so they are removed with the
        // view and added again when a new view is created.
        viewModel.state.observe(viewLifecycleOwner, this)
        // Dispatches only what getContentIfNotHandled returns; a null event or null content does
        // nothing.
        viewModel.actions.observe(viewLifecycleOwner, object : Observer<Event<ClassifiedAction>> {
            override fun onChanged(o: Event<ClassifiedAction>?) {
                o?.getContentIfNotHandled()?.apply { handleAction(this) }
            }
        })
    }

    /**
     * Maps each controller action onto the screen. Loaded and ErrorsShown both rebuild the pager
     * after their dialog. Loaded also re-enables the confirm button that sendPageRequest disabled.
     */
    private fun handleAction(action: ClassifiedAction) {
        when (action) {
            is ClassifiedAction.ClassifiedsAdded -> {
                // Passes the ids and the index to the host with null and false for its two other
                // parameters.
                listener?.apply {
                    onClassifiedsAdded(
                        action.ids,
                        action.index,
                        null,
                        false
                    )
                }
            }

            // showConfirmDialog reads this same action back from viewModel.actions to choose
            // between the refresh title and the reload title.
            ClassifiedAction.Reload, ClassifiedAction.Refresh -> {
                currentPage()?.reload()
                hideLoadingFragment()
                showConfirmDialog()
            }

            ClassifiedAction.Close -> {
                refreshAfterRemoval()
                hideLoadingFragment()
            }
            is ClassifiedAction.EditAddressRequested -> {
                showEditAddressDialog(action.ids)
            }

            is ClassifiedAction.ErrorsShown -> {
                // The pager is rebuilt even when the action carries no messages.
                action.errors.messages?.let {
                    showErrorDialog(it)
                }
                setupPager()
            }

            is ClassifiedAction.ShowOptions -> {
                showEditOptions(action.ids, action.flag, action.key, action.map)
            }

            is ClassifiedAction.PagerRefresh -> setupPager()
            is ClassifiedAction.Loaded -> {
                binding.confirmButton.isEnabled = true
                action.result.warnings?.let {
                    showWarning(it)
                }
                setupPager()
            }

            is ClassifiedAction.Loading -> showLoadingFragment(action.text)
        }
    }

    /**
     * Looks up the overlay under the tag that showLoadingFragment uses; when it is absent or is
     * not a TextFragment, nothing happens.
     */
    private fun hideLoadingFragment() {

        (activity?.supportFragmentManager?.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextFragment)?.let {
            activity?.supportFragmentManager
                ?.beginTransaction()
                ?.remove(it)
                ?.commit()
        }
    }

    /**
     * The overlay goes into R.id.rootContainer of the activity and is committed at once, so it can
     * be found by its tag as soon as this returns.
     */
    private fun showLoadingFragment(text: String?) {
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(R.id.rootContainer, TextFragment.newInstance(text), "NOTIFICATION_LOADING_FRAGMENT_TAG")
            ?.commitNowAllowingStateLoss()
    }

    /**
     * A resource without data is ignored.
     */
    override fun onChanged(value: Resource<ActionState>?) {
        value?.data?.apply { onStateChanged(this) }
    }

    /**
     * Loading dims the three action bar controls to 0.5 alpha, disables them, hides the tabs and
     * clears the activity's split display. Failure and TypesLoaded remove the loading overlay, and
     * Failure re-enables the confirm button.
     */
    private fun onStateChanged(s: ActionState) {
        when (s) {
            is ActionState.Loading -> {
                binding.actionBar.selectAllIcon.isEnabled = false
                binding.actionBar.selectAllIcon.alpha = 0.5f
                binding.actionBar.selectionButton.root.isEnabled = false
                binding.actionBar.selectionButton.root.alpha = 0.5f
                binding.actionBar.filtersButton.root.isEnabled = false
                binding.actionBar.filtersButton.root.alpha = 0.5f
                binding.tabsContainer.visibility = View.GONE
                activity?.apply { clearDisplayState(this) }
            }
            is ActionState.Failure -> {
                binding.confirmButton.isEnabled = true
                hideLoadingFragment()
            }
            is ActionState.TypesLoaded -> {
                hideLoadingFragment()
                // Tabs show only when there are two or more types: zero or one type hides them,
                // and three types show them.
                if (s.types.isEmpty() || s.types.size == 1) {
                    binding.tabsContainer.visibility = View.GONE
                } else {
                    binding.tabsContainer.visibility = View.VISIBLE
                }
                // Null entries are dropped before the types reach the adapter.
                // notifyDataSetChanged makes the pager read the new page count.
                pagerAdapter?.types = s.types.filterNotNull()
                pagerAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The button stays disabled until a Loaded action or a Failure state re-enables it.
     */
    private fun sendPageRequest() {
        binding.confirmButton.isEnabled = false
        getLogicController().renew(PageRequest())
    }

    private fun updateSelectAll(selected: Boolean) {
        binding.actionBar.selectAllIcon.run {
            if (selected) {
                setImageResource(R.drawable.checked_box)
            } else {
                setImageResource(R.drawable.checkbox_unchecked)
            }
        }
    }

    /**
     * Registered on the activity's manager but bound to the view lifecycle, so it goes away with
     * the view. The key matches the one showNotification gives to NotificationComponentFragment.
     */
    private fun registerResultListener() {
        activity?.supportFragmentManager?.setFragmentResultListener(
            "AccountFragment_NOTIFICATION_REQUEST_KEY",
            viewLifecycleOwner
        ) { key, bundle ->
            onNotificationResult(key, bundle)
        }
    }

    /**
     * The result contents are not read. The flag value 1 equals
     * FragmentManager.POP_BACK_STACK_INCLUSIVE, so the notification's own back stack entry is
     * popped as well.
     */
    private fun onNotificationResult(requestKey: String, bundle: Bundle) {

        activity?.supportFragmentManager?.popBackStack(
            "NotificationComponentFragment_TAG", 1
        )
    }

    /**
     * When the current page has zero results on stop, the ad types are loaded again.
     */
    override fun onFragmentStop() {
        currentPage()?.apply {
            onFragmentStop()
            if (resultsCount == 0) this@AccountFragment.getLogicController().loadOptions()
        }
    }

    /**
     * Fills the header, builds the pager and wires the action bar and the bottom controls. The
     * name is "first last" of the session's main user, or null with no session. The avatar loads
     * with a circle crop only when a photo and a context exist.
     */
    private fun setupViews() {
        binding.header.apply {
            greeting.text = "${
                AppContainer.services().labelStore().localize(StringKeys.Greeting.key)
            },"
            name.text = AppContainer.repositories().sessionRepo.session?.mainUser?.let { "${it.firstName} ${it.lastName}" }
            context?.apply {
                AppContainer.repositories().sessionRepo.session?.mainUser?.photo?.let { descriptor ->
                    Glide.with(this)
                        .loadImage(descriptor)
                        .apply(RequestOptions.circleCropTransform())
                        .into(avatar)
                }
            }

        }

        // The same adapter setup as setupPager, plus the page-change listener and fixed, filling
        // tabs, but without loading options.
        pagerAdapter = TabsPagerAdTypeAdapter(
            childFragmentManager,
            this,
            this
        )
        binding.pager.adapter = pagerAdapter
        binding.pager.addOnPageChangeListener(this)
        binding.tabs.setTabMode(TabLayout.MODE_FIXED)
        binding.tabs.setTabGravity(TabLayout.GRAVITY_FILL)
        binding.tabs.setupWithViewPager(binding.pager)

        binding.bottomPanel.listener = this
        // The panel starts hidden; updateBottomBar shows it once the controller reports a
        // selection.
        hideBottomPanel(false)

        binding.actionBar.selectAllIcon.setOnClickListener(::onSelectAllClick)
        binding.actionBar.selectionButton.root.setOnClickListener(::onSelectionClick)
        binding.actionBar.filtersButton.root.setOnClickListener(::onFiltersClick)

        binding.confirmButton.text =
            AppContainer.services().labelStore().localize(StringKeys.ConfirmButton.key)
        // The button stays hidden until updateButtonVisibility finds a page with loaded results
        // and no selection.
        binding.confirmButton.visibility = View.GONE
        binding.confirmButton.setOnClickListener(::onConfirmClick)
    }

    /**
     * Toggles the selection: a page with a selection is cleared, and a page without one gets every
     * item selected.
     */
    private fun onSelectAllClick(view: View) {
        currentPage()?.apply {
            setAllSelected(!hasSelection())
        }
    }

    private fun onSelectionClick(view: View) {
        currentPage()?.openSelection()
    }

    private fun onFiltersClick(view: View) {
        currentPage()?.openFilters()
    }

    /**
     * The tracking event is sent before the page request.
     */
    private fun onConfirmClick(view: View) {
        AppContainer.services().tracker().trackEvent(TrackingEvent.AddAd)
        sendPageRequest()
    }

    /**
     * The editor reports back through onSave and onCancel on this fragment. Its tag is the one
     * that dismissEditAddress pops.
     */
    private fun showEditAddressDialog(classifiedIds: List<Int>) {

        EditAddressFragment.newInstance(classifiedIds, this)
            .also { fragment ->
                activity?.supportFragmentManager?.let {
                    showModal(
                        it,
                        fragment, activity, "EditAddressFragment_TAG"
                    )
                }
            }
    }

    /**
     * The messages are joined one per line under the error title, with a single Cancel button.
     */
    private fun showErrorDialog(messages: List<String>) {
        val dialogContent = DialogContent(
            null,
            AppContainer.services().labelStore().localize(StringKeys.ErrorTitle.key),
            messages.joinToString(separator = "\n"),
            AppContainer.services().labelStore().localize(StringKeys.Cancel.key)
        )
        showNotification(
            dialogContent
        )
    }

    /**
     * The request key links the dialog's result to registerResultListener, and the tag is the back
     * stack entry that onNotificationResult pops.
     */
    private fun showNotification(dialogContent: DialogContent) {
        val fragment = NotificationComponentFragment.newInstance(
            dialogContent,
            "AccountFragment_NOTIFICATION_REQUEST_KEY"
        )
        activity?.supportFragmentManager?.let {
            showOverlay(it, fragment, activity, "NotificationComponentFragment_TAG", false)
        }
    }

    /**
     * Pops the options editor's entry together with anything above it.
     */
    fun dismissEditOptions() {
        activity?.supportFragmentManager?.popBackStack("EditOptionsFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun dismissEditAddress() {
        activity?.supportFragmentManager?.popBackStack("EditAddressFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /**
     * In all-selected mode the ids are emptied, and the filter map and search are passed instead;
     * otherwise only the ids go. Example: allSelected false with ids [4, 7] gives ids [4, 7], null
     * filters and search off. The editor is wrapped in a NavigationFragment, which reloadPage
     * finds by this tag.
     */
    private fun showEditOptions(
        classifiedIds: List<Int>,
        allSelected: Boolean,
        query: String,
        map: LinkedHashMap<ModelFilter, FieldValue>?
    ) {
        EditOptionsFragment.create(
            classifiedIds = if (allSelected) emptyList() else classifiedIds,
            filters = map.takeIf { allSelected },
            searchEnabled = allSelected,
            type = query,
            listener = this
        ).let {
            NavigationFragment.create(it)
        }.also { fragment ->
            activity?.supportFragmentManager?.let {
                showModal(
                    it,
                    fragment, activity, "EditOptionsFragment_TAG"
                )
            }
        }
    }

    /**
     * Built like the error dialog, but under the warning title.
     */
    private fun showWarning(warning: List<String>) {
        val dialogContent = DialogContent(
            null,
            AppContainer.services().labelStore().localize(StringKeys.WarningTitle.key),
            warning.joinToString(separator = "\n"),
            AppContainer.services().labelStore().localize(StringKeys.Cancel.key)
        )
        showNotification(
            dialogContent
        )
    }

    /**
     * Returns without a dialog unless the latest action is Refresh or Reload. The dialog cannot be
     * cancelled and has only an OK button.
     */
    private fun showConfirmDialog() {
        val message =
            AppContainer.services().labelStore().localize(StringKeys.ConfirmationMessage.key)
        // Only refresh and reload actions get a confirmation dialog
        val title = when (viewModel.actions.value?.peekContent()) {
            is ClassifiedAction.Refresh -> AppContainer.services().labelStore()
                .localize(StringKeys.RefreshTitle.key)

            is ClassifiedAction.Reload -> AppContainer.services().labelStore()
                .localize(StringKeys.ReloadTitle.key)

            else -> null
        } ?: return
        context?.apply {

            AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                    AppContainer.services().labelStore().localize(StringKeys.Ok.key)
                ) { dialog, _ ->
                    dialog.cancel()
                }
                .create()
                .show()
        }
    }

    /**
     * The tab saved in onSaveInstanceState is restored once and then cleared, so later resumes
     * keep whatever tab the user is on. The bars are then refreshed from the page now current.
     */
    override fun onResume() {
        super.onResume()
        reloadPage()
        viewModel.categoryId?.let {
            binding.pager.setCurrentItem(it, false)
            viewModel.categoryId = null
        }
        currentPage()?.apply {
            updateButtons(this)
            updateBottomBar(this, false)
            updateButtonVisibility(this)
        }
    }

    /**
     * Makes this fragment the listener of every listing page again and reloads each one. When the
     * options editor is open, it also becomes that editor's listener, so editors and pages report
     * to the current instance.
     */
    fun reloadPage() {
        childFragmentManager.fragments.forEach { fragment ->
            if (fragment is AccountAdListingFragment) {
                fragment.attachListener(this)
                fragment.reloadPage()
            }
        }
        val navigationFragment = activity?.supportFragmentManager?.let {
            findFragment(it, "EditOptionsFragment_TAG")
        } as? NavigationFragment
        (navigationFragment?.getRootFragment() as? EditOptionsFragment)?.listener = this
    }

    override fun onFragmentPause() {
        currentPage()?.onFragmentPause()
    }

    /**
     * Saves the tab only while a view exists, because _binding is null after onDestroyView.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        _binding?.let { viewModel.categoryId = it.pager.currentItem }
        super.onSaveInstanceState(outState)
    }

    /**
     * Shows the panel and recomputes the list's bottom padding.
     */
    private fun setBottomBarVisibility(v: Boolean) {
        binding.bottomPanel.visibility = View.VISIBLE
        measureBottomHeight()
    }

    /**
     * The padding is the taller of the visible confirm button and the visible bottom panel, or 0
     * when both are gone. Example: a 120 px button and a 180 px panel give 180.
     */
    private fun measureBottomHeight() {
        val buttonHeight = binding.confirmButton
            .takeIf { it.visibility == View.VISIBLE }?.measureHeight()
        val bottomBarHeight = binding.bottomPanel
            .takeIf { it.visibility == View.VISIBLE }?.measureHeight()
        val bottomH = listOf(buttonHeight, bottomBarHeight).filterNotNull().maxOrNull() ?: 0
        currentPage()?.setBottomPadding(bottomH)
    }

    /**
     * A view not yet laid out reports 0, so it is measured with spec 0 (unspecified mode) to get
     * its natural height.
     */
    private fun View.measureHeight(): Int {
        return if (measuredHeight == 0)
            measure(0, 0).let { measuredHeight } else measuredHeight
    }

    /**
     * The button shows only when the page has results, those results are loaded, and the
     * controller sees no selection. Example: 5 loaded results with none selected shows it, and any
     * selection hides it.
     */
    private fun updateButtonVisibility(page: AccountAdListingFragment) {
        val isSelected =
            getLogicController().isAnySelected(page.selectedItems)
        val showButton = page.resultsCount != 0 && !isSelected && page.isResultsLoaded()
        binding.confirmButton.apply {
            visibility = if (showButton)
                View.VISIBLE
            else
                View.GONE
        }
        measureBottomHeight()
    }

    /**
     * The panel is shown or hidden by the controller's selection check. When hasSelection() is
     * true, the title counts every result; otherwise it counts the selected items. Example: all
     * selected on a page of 42 results gives "<label> (42)". The panel's options are enabled only
     * when the page has sorts.
     */
    private fun updateBottomBar(page: AccountAdListingFragment, show: Boolean) {
        val selectedItems = page.selectedItems
        if (getLogicController().isAnySelected(selectedItems)) {
            setBottomBarVisibility(show)
        } else {
            hideBottomPanel(show)
        }

        val count = if (page.hasSelection()) {
            page.resultsCount
        } else {
            selectedItems.size
        }
        val bottombarModel = MyAdActionsBarUiModel(
            title = "${
                AppContainer.services().labelStore().localize(StringKeys.SelectedAds.key)
            } ($count)",
            cancelLabel = AppContainer.services().labelStore()
                .localize(StringKeys.SelectionDescription.key),
            options = OptionsPanel(
                options = getLogicController().getStickyBarOptions(
                    selectedItems,
                    page.optionsFilter
                ),
                enabled = page.hasSorts()
            )
        )
        binding.bottomPanel.bindModel(bottombarModel)
    }

    /**
     * Each control is enabled at full alpha when its page condition holds, and otherwise disabled
     * at 0.5. The filter badge shows the active filter count and is cleared at 0.
     */
    private fun updateButtons(page: AccountAdListingFragment) {
        val isLoadedState = page.isLoadedState()
        binding.actionBar.selectAllIcon.isEnabled = isLoadedState
        binding.actionBar.selectAllIcon.alpha = if (isLoadedState) 1f else 0.5f

        val hasSorts = page.hasSorts()
        binding.actionBar.selectionButton.root.isEnabled = hasSorts
        binding.actionBar.selectionButton.root.alpha = if (hasSorts) 1f else 0.5f

        val hasFilters = page.hasFilters()
        binding.actionBar.filtersButton.root.isEnabled = hasFilters
        binding.actionBar.filtersButton.root.alpha = if (hasFilters) 1f else 0.5f
        val num = page.countActiveFilters()
        if (num > 0) {
            binding.actionBar.filtersButton.badge.text = num.toString()
        } else {
            binding.actionBar.filtersButton.badge.text = null
        }
        binding.actionBar.resultCount.text = page.resultsCountLabel

        updateSelectAll((page.hasSelection()))
    }

    /**
     * A negative pager index is treated as 0. The result is null while there is no adapter, or
     * while no fragment exists at that position.
     */
    private fun currentPage(): AccountAdListingFragment? {
        return pagerAdapter?.findFragmentByPosition(
            childFragmentManager,
            binding.pager.currentItem.takeIf { it >= 0 } ?: 0
        )
    }

    /**
     * Stores the ad and its type, informs the host, and refreshes every page whose filter key
     * differs from the type. Example: pages a, b and c with type b refresh a and c.
     */
    fun onAdUpdated(ad: ModelMyClassified, type: String) {
        listener?.setClassified(ad)
        viewModel.classified = ad
        viewModel.query = type
        pagerAdapter?.count?.let {
            for (i in 0 until it) {
                pagerAdapter?.findFragmentByPosition(childFragmentManager, i)?.apply {
                    if (filterKey != type) {
                        this.onRefresh()
                    }
                }

            }
        }
    }

    /**
     * Hides the panel and recomputes the bottom padding.
     */
    private fun hideBottomPanel(show: Boolean) {
        binding.bottomPanel.visibility = View.GONE
        measureBottomHeight()
    }

    /**
     * Ignores pages other than the current one, such as neighbours the pager loads off screen.
     */
    fun onPageReady(fragment: AccountAdListingFragment) {
        if (fragment == currentPage()) {
            updateButtons(fragment)
            updateButtonVisibility(fragment)
        }
    }

    /**
     * When the current page resets and it holds the stored type, the stored ad and query are
     * cleared, so isActive returns true again for every type.
     */
    fun onPageDetached(fragment: AccountAdListingFragment) {
        if (fragment == currentPage()) {
            updateButtons(fragment)
            updateButtonVisibility(fragment)
            if (viewModel.query == fragment.filterKey) {
                viewModel.classified = null
                viewModel.query = null
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * By this point the pager's current item is already the new position, so currentPage returns
     * the selected page.
     */
    override fun onPageSelected(position: Int) {
        currentPage()?.also {
            updateButtons(it)
            updateBottomBar(it, true)
            updateButtonVisibility(it)
        }
    }

    /**
     * Does nothing while no host listener is set.
     */
    override fun onPrimaryAction() {
        listener?.onPrimaryAction()
    }

    override fun onSecondaryAction() {
        listener?.onSecondaryAction()
    }

    /**
     * Only PublishNotification rebuilds the pager; any other notification is ignored.
     */
    override fun onNotification(notificationName: NotificationName, data: Any?) {
        if (notificationName is NotificationName.PublishNotification) {
            setupPager()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped after super so that nothing holds the destroyed view.
        _binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned root.
        _binding = FragmentAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun createLogicController(viewModel: ClassifiedViewModel2): ClassifiedActionContract {
        // The presenter receives both the view model and this fragment as its view.
        return ClassifiedActionPresenter(viewModel, this)
    }

    /**
     * Throws when read outside the view's lifetime.
     */
    private val binding get() = _binding!!

    fun reload() {
        currentPage()?.reload()
    }

    // Rebuilds the tabs when the current page had a single result, otherwise reloads that page
    fun refreshAfterRemoval() {
        // With no current page, the comparison is false and the else branch also does nothing.
        if (currentPage()?.resultsCount == 1) {
            setupPager()
        } else {
            currentPage()?.reload()
        }
    }

    /**
     * Without a current page, back navigation is allowed.
     */
    override fun canGoBack(): Boolean {
        return currentPage()?.canGoBack() ?: true
    }
    // The presenter, the options editor and the address editor report here, each answered by the method that does that job.

    override fun onOpenClassified(classifiedId: Int) = showDeleteConfirmDialog(classifiedId)

    /**
     * The options editor's back press pops the editor.
     */
    override fun onBack() = dismissEditOptions()

    override fun onSubmitChanges(query: ModelActivateOptionsQuery) = onOptionsActivated(query)

    /**
     * A saved edit re-attaches and reloads every page.
     */
    override fun onSaved() = reloadPage()

    /**
     * The address id is passed on as onClassifiedsAdded's index.
     */
    override fun onSave(classifiedIds: List<Int>, addressId: Int, contacts: List<Int>) =
        onClassifiedsAdded(classifiedIds, addressId, contacts)

    override fun onCancel() = dismissEditAddress()

    // The my-ads pages report here (AccountAdListingListener), each answered by the method that does that job.

    override fun onEmptyActionClicked() = onPrimaryAction()

    /**
     * A selection change reuses onPageLoaded, which refreshes the bottom bar, the confirm button
     * and the select-all icon.
     */
    override fun onSelectionChanged(fragment: AccountAdListingFragment) = onPageLoaded(fragment)

    /**
     * The clicked ad becomes the stored ad, and pages of other types refresh.
     */
    override fun onClassifiedClicked(item: ModelMyClassified, type: String) = onAdUpdated(item, type)

    /**
     * A reset list clears the stored ad when it belongs to that page.
     */
    override fun onListReset(fragment: AccountAdListingFragment) = onPageDetached(fragment)

    /** A first page refreshes the action bar (select-all, sort, filters and their count, results) and the bottom bar. */
    override fun onFirstPageLoaded(fragment: AccountAdListingFragment) {
        // onPageReady acts only when this is the current page, while onPageLoaded runs for any
        // page.
        onPageReady(fragment)
        onPageLoaded(fragment)
    }

    /**
     * Returns true only for the first tab's type while no ad is stored.
     */
    override fun shouldAutoSelect(type: String): Boolean = isTypeSelected(type)

    override fun isDetailVisible(type: String): Boolean = isActive(type)

    /** A page that failed to load refreshes the action bar like any other page change. */
    override fun onLoadFailed() {
        // Does nothing when there is no current page.
        currentPage()?.let { onPageReady(it) }
    }

    // The main screen's tab reselect and the host's refresh requests, onto the current page.

    override fun scrollToTop() {
        // Does nothing when there is no current page.
        currentPage()?.scrollToTop()
    }

    /** Without a current page the list counts as at its top. */
    override fun isListAtTop(): Boolean = currentPage()?.isAtTop() ?: true

    /** The host resets the screen (tab reselected, back press it keeps): selection dropped, list at its top. */
    fun resetToTop() {
        cancelSelection()
        scrollToTop()
    }

    /** The account changed: the ad types, and with them the tabs, are loaded again. */
    fun onAccountRefreshRequested() = refreshPager()

    /** The user's own ad closed: every page is re-attached and reloaded. */
    fun refreshPage() = reloadPage()
}
