/*
 * Hosts the main tab fragment and routes notification intents and account-activation deep links
 * into it. When AppContainer is initialized and no reset is required, onCreate wires observers for
 * session events, notification results and activation state, sets up the tab fragment and handles
 * the launch intent; otherwise it opens SyncActivity and finishes. handleIntent hands a
 * notification to the NotificationProcessor or an activation link to the view model, then shows a
 * loading fragment. The later NotificationResult or ActivationState removes that fragment, records
 * deep-link state, removes the matching tab screen and calls onReady on the tab fragment. Failures
 * show a dialog that can only be closed by its button.
 */
package eu.fenrifen.mbd.frontend

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.mbdiffusion.agriaffaires.R
import activation.ActivationState
import activation.ActivationViewModel
import app.config.Environment
import app.livedata.MarketDialogs
import app.main.MainFragment
import app.notification2.NotificationProcessor
import app.notification2.NotificationResult
import app.state2.NotificationType
import app.state3.SplitFragment
import app.text.TextFragment
import app.storage.DirectoryManager
import app.strings.StringKeys
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.controllers.sync.SyncActivity
import base.ActivityHost
import app.push.NotificationEvent
import session.SessionEvent
import core.AppContainer
import com.google.firebase.analytics.FirebaseAnalytics
import ui.binding.ActivityRootBinding

class RootActivity : ActivityHost(), Observer<NotificationResult> {

    /**
     * Set in onCreate; reading binding before that throws.
     */
    private var _binding: ActivityRootBinding? = null
    private val binding get() = _binding!!

    /**
     * Created on first launch, or found again by tag after recreation.
     */
    private var rootTabBarFragment: MainFragment? = null

    /**
     * Replaced by every handled intent, null included; an alert result is recorded against it.
     */
    private var pendingNotification: NotificationEvent? = null
    /**
     * Stays null when core is not initialized or a reset is required, so handleIntent then parses
     * no notification and tries the activation link instead.
     */
    private var notificationSource: NotificationProcessor? = null

    private val viewModel by viewModels<ActivationViewModel>(factoryProducer = { ActivationViewModel.ActivationViewModelFactory() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Init binding
        _binding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Observe application navigation events
        val application = (application as? MBDApplication)
        val appSettings = application?.getAppSettings()
        // Registered before the initialization check, so it is set up on both the normal path and
        // the sync fallback.
        appSettings?.results?.observe(this) { _result ->
            _result?.content?.let { handleState(it) }
        }

        // Init Core UI
        val container = AppContainer
        if (container.isInitialized()) {

            // If a reset is required, clear data and go back to synchronization
            val isResetRequired = container.state.settings.isResetRequired()
            // When a reset is required the cache is cleared and control falls through to
            // startSyncActivity.
            if (!isResetRequired) {

                // Observe notification handler
                val handler = container.state.notifications
                notificationSource = handler
                // This activity is the observer, and onChanged forwards each result to
                // handleResult.
                handler?.getNotifications()?.observe(this, this)

                // Observe view model
                viewModel.getState().observe(this) { _result ->
                    _result?.content?.let { handleAuthEvent(it) }
                }

                // Initiate globals
                if (!container.state.settings.isLoggedOut && container.services().configuration().environment != Environment.Qa) {
                    // Portrait is locked only for logged-in users outside the Qa environment.
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                // Removing before adding keeps a single registration of appUser on this lifecycle.
                lifecycle.removeObserver(container.state.appUser)
                lifecycle.addObserver(container.state.appUser)
                container.state.notifications.createNotificationChannels(this)

                // Initiate content
                if (savedInstanceState == null) {
                    // A new fragment is made only on first creation; after recreation the fragment
                    // manager restores it and it is found again by tag below.
                    rootTabBarFragment = MainFragment().also { _fragment ->
                        _fragment.arguments = intent.extras
                    }
                    rootTabBarFragment?.let { _fragment ->
                        supportFragmentManager.beginTransaction()
                                              .replace(R.id.rootContainer, _fragment, "RootTabBarFragment_TAG")
                                              .commit()
                    }
                    // Only on first creation, so a recreated activity does not replay its launch
                    // intent.
                    handleIntent(intent)
                } else {
                    rootTabBarFragment = supportFragmentManager.findFragmentByTag("RootTabBarFragment_TAG") as? MainFragment
                }
                // Skips the sync fallback below.
                return
            } else {
                DirectoryManager.instance.clearCache(true)
            }
        }

        // Fallback to synchronization activity
        startSyncActivity()
    }

    override fun onNewIntent(intent: Intent?) {
        // Non-null intents go to handleIntent; only a null intent reaches super.
        intent?.run(::handleIntent) ?: super.onNewIntent(intent)
    }

    override fun onChanged(result: NotificationResult?) {
        // Null results are ignored.
        result?.run(::handleResult)
    }

    override fun onResume() {
        super.onResume()

        // Refresh fragment if needed
        if (AppContainer.state.deepLinks.hasState) {
            // Only runs when deep-link state is pending, so a plain resume leaves the screens
            // alone.
            selectFragment()
        }

        // Identify
        identifyUser()
    }

    override fun onBackPressed() {
        // While the loading fragment is shown, back does nothing. With no tab fragment, back goes
        // to super. When insertion is ready and the create tab is selected, back is also ignored,
        // since the if yields Unit.
        supportFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")
                ?: rootTabBarFragment?.run {
                    // Let the tab bar handle back press
                    if (!isInsertionReady() || !isCreateTabSelected()) {
                        // The insertion controller gets the first chance to consume back.
                        if (insertionController?.handleBackPressed() == true) {
                            return
                        }
                        (supportFragmentManager.primaryNavigationFragment as? SplitFragment)?.run {
                            // A primary SplitFragment that does not consume back lets the activity
                            // handle it; with no SplitFragment, super runs directly.
                            if (!handleBackPress()) {
                                super.onBackPressed()
                            }
                        } ?: super.onBackPressed()
                    }
                } ?: super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Cleared every time the activity stops.
        AppContainer.state.settings.setSyncRequired(false)
    }

    /**
     * Handle intent.
     * A notification may hold an intent, we redirect it to its parent handler.
     *
     * @param intent The intent to handle.
     */
    private fun handleIntent(intent: Intent) {
        // Track currently executed notification
        val notification = notificationSource?.parseIntent(intent)
        pendingNotification = notification

        // Otherwise try the account activation deep link
        if (notification == null) {
            // The activation runs only if the deep-link params, the uid and the activation key are
            // all present.
            viewModel.parseDeepLink(intent)?.let { _params ->
                viewModel.extractUid(_params)?.let { _uid ->
                    viewModel.extractActivationUid(_params)?.let { _key ->
                        viewModel.activate(_uid.toInt(), _key)
                        // The loading screen stays up until an ActivationState result arrives in
                        // handleAuthEvent.
                        refreshState()
                    }
                }
            }
            // An intent that is neither a notification nor a full activation link does nothing
            // more.
            return
        }

        // Let the notification handler consume it
        notificationSource?.handleNotification(notification)
        // The loading screen stays until onChanged delivers the result.
        refreshState()
    }

    /**
     * Handle navigation event.
     *
     * @param state State to present.
     */
    private fun handleState(state: SessionEvent) {
        when (state) {
            is SessionEvent.LoginRequired -> {
                // The returned flag is not used here.
                redirectToLoginIfNeeded()
            }
            else -> {}
        }
    }

    /**
     * Handle account activation event.
     *
     * @param state State to present.
     */
    private fun handleAuthEvent(state: ActivationState) {
        // Loaded and Failed are handled the same way, with the account confirmation shown with the
        // state's model. Other states are ignored.
        when (state) {
            is ActivationState.Loaded -> {
                removeLoadingFragment()
                AppContainer.state.deepLinks.showAccountConfirmation(NotificationType.AccountConfirmation, state.model)
                refreshAfterAction()
            }
            is ActivationState.Failed -> {
                removeLoadingFragment()
                AppContainer.state.deepLinks.showAccountConfirmation(NotificationType.AccountConfirmation, state.model)
                refreshAfterAction()
            }
            else -> {
            }
        }
    }

    /**
     * Identify user.
     * When notifications are enabled, the user id is passed to the tracker with the analytics token.
     */
    private fun identifyUser() {
        // The user is identified only when notifications are enabled and a session user exists.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            AppContainer.repositories().sessionRepo.session?.mainUser?.let { _user ->
                _user.userID.toString().let { _userUid ->
                    FirebaseAnalytics.getInstance(this).appInstanceId.addOnSuccessListener { _token ->
                        _token?.run {
                            // Runs later, when the app instance id task succeeds; the user id
                            // string and the instance id are passed in that order.
                            AppContainer.services().tracker().setUserProperty(_userUid, this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Select fragment.
     * Removes the loading fragment, pops the back stack and removes the tab fragment matching the current state.
     */
    private fun selectFragment() {

        // Clear loading fragment and back stack
        supportFragmentManager.backStackEntryCount.let { _count ->

            // Remove loading fragment
            supportFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG")?.let { _screen ->
                supportFragmentManager.beginTransaction()
                                      .remove(_screen)
                                      .commitNowAllowingStateLoss()
            }

            // Pop back stack
            if (_count > 0) {
                // Popping inclusively from the first entry clears the whole back stack; for
                // example, 3 entries are all popped. popBackStack does this asynchronously.
                val entry = supportFragmentManager.getBackStackEntryAt(0)
                supportFragmentManager.popBackStack(entry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }

        }
        // The first true flag wins. If both account confirmation and an alert are pending, only
        // the home screen is removed.
        val fragment = when {
            AppContainer.state.deepLinks.hasAccountConfirmation -> supportFragmentManager.findFragmentByTag("HomeFragment_TAG")
            AppContainer.state.deepLinks.hasAlert -> supportFragmentManager.findFragmentByTag("FavoriteFragment_TAG")
            AppContainer.state.deepLinks.hasMessageToShow -> supportFragmentManager.findFragmentByTag("MessagesParentFragment_TAG")
            AppContainer.state.deepLinks.isDismissed -> supportFragmentManager.findFragmentByTag("InsertionParentFragment_TAG")
            AppContainer.state.deepLinks.isDismissedMessage -> supportFragmentManager.findFragmentByTag("AccountParentFragment_TAG")
            else -> null
        }

        // Remove current screen
        if (fragment != null) {
            // Committed synchronously, so the screen is gone before refreshAfterAction calls
            // onReady.
            supportFragmentManager.beginTransaction()
                                  .remove(fragment)
                                  .commitNow()
        }
    }

    /**
     * The matching screen is removed first, then the tab fragment is told it is ready.
     */
    private fun refreshAfterAction() {
        selectFragment()
        rootTabBarFragment?.onReady()
    }

    /**
     * Refresh state.
     * Update the visible fragment then show the loading fragment.
     */
    private fun refreshState() {

        // Update visible state
        this.selectFragment()

        // Show loading fragment
        this.showLoadingFragment()
    }

    /**
     * Remove loading fragment.
     */
    private fun removeLoadingFragment() {
        (supportFragmentManager.findFragmentByTag("NOTIFICATION_LOADING_FRAGMENT_TAG") as? TextFragment)?.let { _screen ->
            supportFragmentManager.beginTransaction()
                                  .remove(_screen)
                                  .commit()
        }
    }

    /**
     * Handle notification result.
     *
     * @param result Result to handle.
     */
    private fun handleResult(result: NotificationResult) {
        // Both result types end with the loading fragment removed, either directly or through the
        // error dialog's button.
        when (result) {
            is NotificationResult.AlertResult -> {
                val alert = result.alert
                val error = result.error
                // Success needs an alert and no error. If pendingNotification is null, the loading
                // fragment is still removed but no deep-link state is recorded.
                if (alert != null && error == null) {
                    removeLoadingFragment()
                    pendingNotification?.run {
                        AppContainer.state.deepLinks.onAlertReceived(this, alert)
                        refreshAfterAction()
                    }
                } else {
                    // Runs at once when already on the main thread, otherwise it is posted there.
                    runOnUiThread {
                        showErrorDialog()
                    }
                }
            }
            is NotificationResult.MessageResult -> {
                // A missing message id is treated as a failure.
                if (result.messageId != null) {
                    removeLoadingFragment()
                    AppContainer.state.deepLinks.showMessage(NotificationType.Message, result.messageId)
                    refreshAfterAction()
                } else {
                    runOnUiThread {
                        showErrorDialog()
                    }
                }
            }
        }
    }

    /**
     * Show error dialog.
     */
    private fun showErrorDialog() {
        // Not cancelable, so the positive button is the only way out, and it also removes the
        // loading fragment.
        AlertDialog.Builder(this)
                .setTitle(AppContainer.services().labelStore().localize(StringKeys.ErrorTitle.key))
                .setMessage(AppContainer.services().labelStore().localize(StringKeys.ErrorMessage.key))
                .setCancelable(false)
                .setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.PositiveButton.key)) { _dialog, _ ->
                    removeLoadingFragment()
                    // Also runs the dialog's cancel listener, if it has one.
                    _dialog.cancel()
                }
                .create()
                .show()
    }

    /**
     * Show loading fragment.
     * This fragment displays a loading text.
     */
    private fun showLoadingFragment() {
        // Added over the root container rather than replacing it, so the tab fragment stays
        // underneath. The allowing-state-loss commit lets this run after the state has been saved.
        supportFragmentManager.beginTransaction()
                              .add(R.id.rootContainer, TextFragment.newInstance(AppContainer.services().labelStore().localize(StringKeys.Loading.key)), "NOTIFICATION_LOADING_FRAGMENT_TAG")
                              .commitAllowingStateLoss()
    }

    /**
     * Redirect to login if needed.
     *
     * @return Whether has been redirected.
     */
    private fun redirectToLoginIfNeeded(): Boolean = if (!viewModel.isFeatureEnabled()) {
        // Shown when the feature is disabled, and true is returned.
        MarketDialogs.showLoginRequired(this)
        true
    } else {
        false
    }

    /**
     * Start the synchronization activity with the current extras and finish this [RootActivity].
     */
    private fun startSyncActivity() {
        // The launch extras and data URI are copied, so SyncActivity receives the same payload.
        val intent = Intent(this, SyncActivity::class.java)
        this@RootActivity.intent.extras?.let { _extras ->
            intent.putExtras(_extras)
        }
        this@RootActivity.intent.data?.let { intent.data = it }
        startActivity(intent)
        // Finished so this activity does not stay behind SyncActivity.
        finish()
    }
}
