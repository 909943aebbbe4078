/*
 * Hosts the account tab: it fills its child container with a login, settings or account screen
 * chosen from the current session, and rebuilds that choice on login and logout notifications, on
 * sign-out and when settings close. It opens modal flows (account chooser, forgot password,
 * settings, ad editing) on the activity's fragment manager under fixed tags, and later pops them
 * by the same tags. The user's own ad screens and the tablet placeholder go through
 * `navigationFragment`'s root. `onRefresh` finds those screens again by tag and sets this instance
 * as their listener. The view model carries shared state: `menuAllowed` sets whether the settings
 * menu item is visible, and `pendingRefresh` holds `openEditAd`'s flag until
 * `refreshAccountScreen` uses it and clears it.
 */
package app.account.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.account.AccountFOAccessType
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassified
import java.lang.ref.WeakReference
import base.ActivityHost
import callbacks.AccountLoadListener
import callbacks.ChildFragmentHost
import auth.AuthListener
import app.auth.AuthNavigator
import listeners.MyAdsListener
import listeners.AccountSessionListener
import listeners.AccountActionListener
import listeners.AdInsertionFragmentListener
import listeners.MyAdListener
import app.livedata.ShareIntents
import backpress.BackHandler
import adevents.ActiveAdListener
import app.notify.NotificationApi
import app.notify.NotificationCallback
import app.notify.NotificationName
import app.ui.ThemedToolbar
import app.ui.CreateTabListener
import app.livedata.FragmentNavigator.clearSplitFragments
import app.livedata.FragmentNavigator.findFragmentByTag
import app.livedata.showModal as showFragment
import app.main.NavTarget
import app.main.NavigationViewModel
import app.quotation.state.LoginFragment
import app.quotation.state.MultiAccountFragment
import app.order.ClassifiedDraftFactory
import app.order.SelectionChoice
import app.state3.BaseFragment
import app.state3.FragmentCallbacks
import app.state3.LogicFragment
import app.state3.ViewModelFragment
import ui.navigation.NavigationFragment
import ui.binding.AccountParentBinding
import forgot.ForgotFragment
import ads.state.InsertionParentFragment
import ad.detail.AdDetailFragment
import ad.detail.AdFragment
import selection.SelectionFragment
import app.strings.StringKeys
import core.AppContainer
import features.Feature

/**
 * Implements the callback interfaces of every child screen and modal flow it creates, so each of
 * them reports back to this one host.
 */
class AccountHostFragment : ViewModelFragment<AccountHostViewModel>(AccountHostViewModel::class.java), AccountLoadListener,
    AuthListener, Toolbar.OnMenuItemClickListener, MyAdsListener,
    NotificationCallback, ChildFragmentHost, AccountSessionListener, BackHandler,
    ActiveAdListener, FragmentCallbacks, AdInsertionFragmentListener, MyAdListener {

    /**
     * Activity-scoped, so navigation events from the main screen reach this tab; each event is
     * delivered once through `getContentIfNotHandled`.
     */
    private val navigationViewModel: NavigationViewModel by activityViewModels()

    /**
     * Non-null only between `onCreateView` and `onDestroyView`.
     */
    private var binding: AccountParentBinding? = null
    /**
     * Created anew in each `onViewCreated`; it stays null when the fragment has no context at that
     * moment.
     */
    private var accountController: AuthNavigator? = null
    /**
     * A weak reference, so this host does not keep the listener alive; each use goes through
     * `get()`, and a collected listener turns the call into a no-op. It is a plain field, so an
     * instance recreated from saved state has no listener until `setListener` is called.
     */
    private var listenerRef: WeakReference<AccountActionListener>? = null
    /**
     * Assigned in `createToolbar`; before that, the visibility updates in `showInitialFragment`
     * are skipped, and `createToolbar` reads `viewModel.menuAllowed` instead.
     */
    private var menuItem: MenuItem? = null

    /**
     * Throws when read outside the view's lifetime, so only use it between `onCreateView` and
     * `onDestroyView`.
     */
    private val requireBinding: AccountParentBinding
        get() = binding!!

    companion object {
        /**
         * Stores the listener before the fragment is added, so callbacks that arrive early can
         * already reach it.
         */
        fun create(listener: AccountActionListener) =
            AccountHostFragment().also { it.storeListener(listener) }
    }

    private fun storeListener(listener: AccountActionListener) {
        listenerRef = WeakReference(listener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The controller gets a weak reference back to this host, so it does not keep the host
        // alive either.
        accountController = context?.let { AuthNavigator(it) }?.also { it.setListenerInternal(WeakReference(this)) }
        // Observing with `viewLifecycleOwner` stops delivery once the view is destroyed and
        // resubscribes with the next view.
        navigationViewModel.accountNavigation.observe(viewLifecycleOwner) { navTarget ->
            navTarget?.getContentIfNotHandled()?.let(::handleAccountEvent)
        }
        // Runs only on first creation; on restore, the child fragment manager brings back the
        // previous child itself.
        if (savedInstanceState == null) {
            showInitialFragment()
            showEmptyDetail()
        }
    }

    override fun onControllerReady(controller: AuthNavigator) {}

    private fun handleAccountEvent(target: NavTarget) {
        when (target) {
            is NavTarget.TabSelected -> {
                // Reselecting the tab first clears any pushed screens; only with an empty back
                // stack does it scroll the account screen back to its top.
                if (hasBackStack()) popToRoot() else refreshChildAccount()
            }
            else -> {}
        }
    }

    private fun popToRoot() {
        if (isAdded) {
            // Entry 0 is the oldest one, and `POP_BACK_STACK_INCLUSIVE` removes it with everything
            // above it. It requires at least one entry, which the caller checks through
            // `hasBackStack`.
            val rootEntry = parentFragmentManager.getBackStackEntryAt(0)
            parentFragmentManager.popBackStack(rootEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun refreshChildAccount() {
        // Acts only while the account screen is the current child; with the login or settings
        // child the cast yields null and nothing happens.
        val current = findFragmentByTag(childFragmentManager, "AccountFragment_TAG") as? AccountFragment
        current?.resetToTop()
    }

    private fun hasBackStack(): Boolean {
        return isAdded && parentFragmentManager.getBackStackEntryCount() != 0
    }

    /**
     * Returns false (not consumed) when there is no account screen or it reports it can go back.
     * Otherwise it consumes the press and resets the account screen to its top.
     */
    override fun onBackPressed(): Boolean {
        if (!isAdded) return false
        return if (canPopChild()) false else { refreshChildAccount(); true }
    }

    private fun canPopChild(): Boolean {
        val account = findFragmentByTag(childFragmentManager, "AccountFragment_TAG") as? AccountFragment
        return account == null || account.canGoBack()
    }

    override fun onSignedOut() {
        // The listener is cleared before the child screen is rebuilt for the signed-out state.
        listenerRef?.get()?.onListenerClear()
        showInitialFragment()
        showEmptyDetail()
    }

    override fun onAccountStateChanged() {
        listenerRef?.get()?.onAccountStateChanged()
    }

    override fun onControllerRefreshRequested(controller: LoginFragment) { showInitialFragment() }

    fun setListener(listener: AccountActionListener) { listenerRef = WeakReference(listener) }

    /**
     * Always answers true to the login screen's auto-login query.
     */
    override fun performAutoLogin(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Subscribes to both login and logout, with this fragment as owner and as callback; both
        // are handled in `onNotification`.
        NotificationApi.apply {
            getInstance().observe(NotificationName.LogoutNotification, this@AccountHostFragment, this@AccountHostFragment)
            getInstance().observe(NotificationName.LoginNotification, this@AccountHostFragment, this@AccountHostFragment)
        }
        binding = AccountParentBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only the item created in `createToolbar` is handled; any other item returns false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return if (item == menuItem) { openSettings(); true } else false
    }

    override fun onNotification(notificationName: NotificationName, data: Any?) {
        // Either notification rebuilds the child screen from the session as it now stands.
        if (notificationName is NotificationName.LoginNotification || notificationName is NotificationName.LogoutNotification) {
            showInitialFragment()
        }
    }

    /**
     * Examples: with no session it shows login with the menu visible; with a session whose access
     * is `Disabled` it shows settings with the menu hidden; otherwise it shows the account screen.
     * The tag set here is the one later lookups use.
     */
    private fun showInitialFragment() {
        val container = AppContainer
        val destination: BaseFragment
        val tag: String
        if (!container.repositories().sessionRepo.hasSession()) {
            viewModel.menuAllowed = true
            menuItem?.isVisible = viewModel.menuAllowed
            destination = LoginFragment.newInstance(this, true)
            tag = "LoginFragment_TAG"
        } else if (container.repositories().sessionRepo.checkAccess() == AccountFOAccessType.Disabled) {
            viewModel.menuAllowed = false
            menuItem?.isVisible = viewModel.menuAllowed
            destination = SettingsFragment.newInstance(this, true)
            tag = "SettingsAccountFragment_TAG"
        } else {
            viewModel.menuAllowed = true
            menuItem?.isVisible = viewModel.menuAllowed
            destination = AccountFragment.newInstance(this)
            tag = "AccountFragment_TAG"
        }
        // The menu state changes in any case, but the child is replaced only when the host
        // activity is an `ActivityHost`.
        if (activity is ActivityHost) {
            // `replace` removes the previous child; making the new one the primary navigation
            // fragment lets it take part in back-stack handling within this child manager.
            childFragmentManager.beginTransaction()
                .replace(R.id.accountChildContainer, destination, tag)
                .setPrimaryNavigationFragment(destination)
                .commit()
        }
    }

    override fun showChildFragment(fragment: BaseFragment, tag: String?) {
        navigationFragment?.showRootFragment(fragment, tag)
    }

    override fun onAccountLoaded(controller: LoginFragment, user: ModelMainUser, token: String, isAccountSwitch: Boolean) {
        // Example: two account users open the modal chooser; one user completes login directly
        // through the controller.
        if (user.accountUsers.size > 1) {
            val multiAccount = MultiAccountFragment.newInstance(user, token, this)
            val nav = NavigationFragment.create(multiAccount)
            activity?.supportFragmentManager?.let {
                it.showFragment(nav, activity, "MultiAccountFragment_TAG")
            }
        } else {
            accountController?.onLoginSuccess(controller, user, token, isAccountSwitch)
        }
    }

    override fun onAccountControllerReady() {}

    override fun onAccountSwitched(controller: MultiAccountFragment, selectedIndex: Int, onFreeAccount: Boolean, selectedUser: ModelMainUser?, selectedToken: String?) {
        // The choice is applied only when both user and token are present, but the chooser is
        // popped either way.
        if (selectedUser != null && selectedToken != null) {
            accountController?.selectAccount(selectedUser, selectedToken, selectedIndex, onFreeAccount)
        }
        // Pops the entry named by the chooser's tag and anything above it.
        activity?.supportFragmentManager?.popBackStack("MultiAccountFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onControllerAttached(fragmentManager: FragmentManager, controller: LoginFragment) {}

    override fun onForgotPasswordRequested(controller: LoginFragment) {
        val forgot = ForgotFragment.create(this, true)
        val nav = NavigationFragment.create(forgot)
        activity?.supportFragmentManager?.let {
            it.showFragment(nav, activity, "ForgotPasswordFragment_TAG")
        }
    }

    override fun createToolbar(context: Context): ThemedToolbar {
        val toolbar = super.createToolbar(context)
        // No navigation icon, since this is the tab's root screen.
        toolbar.setNavigationIcon(null)
        // Kept so its visibility can follow `viewModel.menuAllowed`; taking the initial visibility
        // from the view model keeps a recreated toolbar matching the last decision.
        menuItem = toolbar.menu.add(0, 0, 0, "").apply {
            setIcon(ContextCompat.getDrawable(context, 2131165511))
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            isVisible = viewModel.menuAllowed
        }
        toolbar.setOnMenuItemClickListener(this)
        return toolbar
    }

    override fun onLogoutRequested(activity: Activity) {
        accountController?.onSignupClicked(activity)
    }

    override fun getTitle(context: Context): String =
        AppContainer.services().labelStore().localize(StringKeys.AccountTitle.key)

    override fun onForgotPasswordCancelled(controller: ForgotFragment) {
        activity?.supportFragmentManager?.popBackStack("ForgotPasswordFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onForgotPasswordDismissed(controller: ForgotFragment) {
        activity?.supportFragmentManager?.popBackStack("ForgotPasswordFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onAccountRefreshRequested() {
        (findFragmentByTag(childFragmentManager, "AccountFragment_TAG") as? AccountFragment)?.onAccountRefreshRequested()
    }

    /**
     * Sets this instance as the listener of each screen it can find by tag, in the child manager
     * or on the activity's manager, whether shown directly or as the root of a
     * `NavigationFragment`.
     */
    override fun onRefresh() {
        (findFragmentByTag(childFragmentManager, "LoginFragment_TAG") as? LoginFragment)?.listener = this

        // Settings can be the child (disabled access) or a modal opened from the menu, both under
        // the same tag; the child manager is checked first.
        val settings = findFragmentByTag(childFragmentManager, "SettingsAccountFragment_TAG") as? SettingsFragment
            ?: (activity?.supportFragmentManager?.let { findFragmentByTag(it, "SettingsAccountFragment_TAG") } as? NavigationFragment)?.getRootFragment() as? SettingsFragment
        settings?.setListener(this)

        (findFragmentByTag(childFragmentManager, "AccountFragment_TAG") as? AccountFragment)?.listener = this

        ((activity?.supportFragmentManager?.let { findFragmentByTag(it, "MultiAccountFragment_TAG") }
            as? NavigationFragment)?.getRootFragment() as? MultiAccountFragment)?.listener = this

        ((activity?.supportFragmentManager?.let { findFragmentByTag(it, "ForgotPasswordFragment_TAG") }
            as? NavigationFragment)?.getRootFragment() as? ForgotFragment)?.listener = this

        ((activity?.supportFragmentManager?.let { findFragmentByTag(it, "InsertionParentFragment_Edit_TAG") }
            as? NavigationFragment)?.getRootFragment() as? InsertionParentFragment)?.listener = this

        // The feature flag picks which ad class to look for, the same choice `showMyAd` makes.
        // Each lookup first tries the root of a `NavigationFragment` wrapper, then the tagged
        // fragment itself.
        if (AppContainer.features().isFeatureEnabled(Feature.AdVerticalization)) {
            val adDetail = ((navigationFragment?.parentFragmentManager?.let { findFragmentByTag(it, "MY_AdFragment_TAG") }
                as? NavigationFragment)?.getRootFragment() as? AdDetailFragment)
                ?: (navigationFragment?.parentFragmentManager?.let { findFragmentByTag(it, "MY_AdFragment_TAG") } as? AdDetailFragment)
            adDetail?.myAdListener = this
        } else {
            val ad = ((navigationFragment?.parentFragmentManager?.let { findFragmentByTag(it, "MY_AdFragment_TAG") }
                as? NavigationFragment)?.getRootFragment() as? AdFragment)
                ?: (navigationFragment?.parentFragmentManager?.let { findFragmentByTag(it, "MY_AdFragment_TAG") } as? AdFragment)
            ad?.myAdListener = this
        }

        // The selection screen is attached only when a settings screen was found.
        settings?.let { s ->
            val selection = ((navigationFragment?.fragmentManager?.let { findFragmentByTag(it, "SelectionFragment_TAG") }
                as? NavigationFragment)?.getRootFragment() as? SelectionFragment)
                ?: (navigationFragment?.fragmentManager?.let { findFragmentByTag(it, "SelectionFragment_TAG") } as? SelectionFragment)
            selection?.let { s.attachToSelection(it) }
        }
    }

    private fun openSettings() {
        val settings = SettingsFragment.newInstance(this, false)
        val nav = NavigationFragment.create(settings)
        activity?.supportFragmentManager?.let {
            it.showFragment(nav, activity, "SettingsAccountFragment_TAG")
        }
    }

    fun onInsertionCompleted(controller: InsertionParentFragment) { refreshAccountScreen(true) }

    fun onInsertionSaved(controller: InsertionParentFragment) { refreshAccountScreen(true) }

    fun onInsertionUpdated(controller: InsertionParentFragment, isEdit: Boolean) { refreshAccountScreen(true) }

    /**
     * Example: dismissing an edit (`isEdit` true) calls `refreshAccountScreen(false)`, which still
     * clears split fragments and pops the editor but does not reload anything.
     */
    fun onInsertionDismissed(controller: InsertionParentFragment, isEdit: Boolean) { refreshAccountScreen(!isEdit) }

    override fun showEmptyDetail() {
        // Only tablets get the placeholder in the detail pane.
        if (AppContainer.services().device().isTablet()) {
            navigationFragment?.showRootFragment(InfoFragment.newInstance(), "AccountEmptyDetailFragment_TAG")
        }
    }

    private fun refreshAccountScreen(reload: Boolean) {
        // Split fragments and the editor modal are cleared first, so any reload happens on the
        // screen left underneath.
        activity?.let { clearSplitFragments(it) }
        activity?.supportFragmentManager?.popBackStack("InsertionParentFragment_Edit_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (reload) {
            // `pendingRefresh` is nullable: only an explicit true refreshes the ad screen; null or
            // false skips it.
            if (viewModel.pendingRefresh == true) {
                val ad = ((navigationFragment?.fragmentManager?.let { findFragmentByTag(it, "MY_AdFragment_TAG") }
                    as? NavigationFragment)?.getRootFragment() as? AdFragment)
                    ?: (navigationFragment?.fragmentManager?.let { findFragmentByTag(it, "MY_AdFragment_TAG") } as? AdFragment)
                ad?.refreshAd(true)
            }
            (findFragmentByTag(childFragmentManager, "AccountFragment_TAG") as? AccountFragment)?.reload()
        }
        // Cleared whether or not a reload ran, so a later edit starts with no leftover flag.
        viewModel.pendingRefresh = null
    }

    override fun popChildToRoot() {
        // A plain `popBackStack()` removes only the top entry; the account page is then refreshed.
        activity?.supportFragmentManager?.popBackStack()
        (findFragmentByTag(childFragmentManager, "AccountFragment_TAG") as? AccountFragment)?.refreshPage()
    }

    override fun onSettingsClosed() {
        // Settings can sign out or change access, so the child screen and detail pane are rebuilt
        // after the modal is popped.
        activity?.supportFragmentManager?.popBackStack("SettingsAccountFragment_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        showInitialFragment()
        showEmptyDetail()
    }

    override fun openEditAd(adToEdit: ModelEditClassified, isRefresh: Boolean, selectionData: SelectionChoice?, shouldRefresh: Boolean) {
        // Example: `isRefresh` true builds a `Renewal` draft and ignores `selectionData`; false
        // builds an `Edit` draft that carries `selectionData` as extras.
        val data = if (!isRefresh) ClassifiedDraftFactory.Edit(adToEdit, extras = selectionData)
        else ClassifiedDraftFactory.Renewal(adToEdit)
        val insertion = InsertionParentFragment.newInstance(data)
        insertion.listener = this
        val nav = NavigationFragment.create(insertion)
        activity?.supportFragmentManager?.let {
            it.showFragment(nav, activity, "InsertionParentFragment_Edit_TAG")
        }
        // Stored after the editor is shown; `refreshAccountScreen` reads it when the editor
        // finishes and then clears it.
        viewModel.pendingRefresh = shouldRefresh
    }

    override fun showFragment(fragment: BaseFragment, tag: String?) {
        navigationFragment?.showRootFragment(fragment, tag)
    }

    override fun showMyAd(ad: ModelMyClassified) {
        // Both branches show under `MY_AdFragment_TAG`, the tag that `onRefresh` and
        // `refreshAccountScreen` look up. `AdDetailFragment` receives this listener through a
        // property, while `AdFragment` receives it as a constructor argument.
        val fragment: BaseFragment = if (AppContainer.features().isFeatureEnabled(Feature.AdVerticalization)) {
            AdDetailFragment.newInstance(ad).also { it.myAdListener = this }
        } else {
            AdFragment.newInstance(null, ad, null, this, false)
        }
        navigationFragment?.showRootFragment(fragment, "MY_AdFragment_TAG")
    }

    override fun onForgotPasswordError(controller: ForgotFragment, error: Error) {}

    // The insertion wizard's requests, each answered by the insertion callback that does that job.

    override fun onSubmitRequested(controller: InsertionParentFragment, submit: Boolean) = onInsertionDismissed(controller, submit)

    override fun onCancelRequested(controller: InsertionParentFragment) = onInsertionCompleted(controller)

    override fun onPreviewRequested(controller: InsertionParentFragment) = onInsertionSaved(controller)

    /**
     * `onInsertionUpdated` ignores its flag, so every finish request reloads the account screen.
     */
    override fun onFinishRequested(controller: InsertionParentFragment, isTerminal: Boolean) = onInsertionUpdated(controller, isTerminal)

    // The user's own ad screen (AdFragment, AdDetailFragment) reports here.

    /** A related ad opens as another ad screen, without this listener (it is not the user's ad). */
    override fun onOpenAd(ad: ModelRelatedClassified, ads: List<ModelRelatedClassified>, position: Int, animated: Boolean) {
        // The ad id in the tag keeps each related ad's tag distinct, e.g. id 42 gives
        // "AdFragment_TAG42".
        navigationFragment?.showRootFragment(AdFragment.newInstance(null, ad, null, null), "AdFragment_TAG${ad.id}")
    }

    /**
     * Deletion and closing both pop the top screen and refresh the account page.
     */
    override fun onAdDeleted() = popChildToRoot()

    override fun onClose() = popChildToRoot()

    /** Nothing is shared without a title and a url. */
    override fun shareAd(id: Int, title: String?, url: String?, animated: Boolean) {
        // A detached fragment shares nothing.
        val context = context ?: return
        if (title == null || url == null) return
        // The site label is the name of the configured application type.
        val site = AppContainer.services().configuration().applicationType.name
        // A null intent from `ShareIntents` ends the call without showing a chooser.
        val intent = ShareIntents.createShareIntent(site, title, url, null, context) ?: return
        startActivity(Intent.createChooser(intent, AppContainer.services().labelStore().localize(StringKeys.ShareTitle.key)))
    }

    /** Signed out from settings: the settings close and the tab starts again from the session. */
    override fun onLoggedOut() = onSettingsClosed()

    /** The empty my-ads list's action: the main screen opens its create tab. */
    override fun onPrimaryAction() {
        (listenerRef?.get() as? CreateTabListener)?.onCreateTabSelected()
    }

    /**
     * Opens the same settings modal as the toolbar item.
     */
    override fun onSecondaryAction() = openSettings()
}
