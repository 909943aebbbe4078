/*
 * Runs the startup sync. On first start it starts the app settings, or a test run configuration,
 * and then reacts to the SessionEvents the settings publish through their results LiveData. A
 * Ready event for a logged-in user leads to the root activity, unless the launch URI's host names
 * a different environment, in which case a dialog asks whether to switch. Login-related events
 * open the login flow, and errors replace the task with SyncErrorActivity. onCreate reads the
 * extras and host before onStart calls applyEnvironment.
 */
package eu.fenrifen.mbd.frontend.controllers.sync

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import app.auth.AuthNavigator
import base.ActivityHost
import app.config.Environment
import core.AppContainer
import ui.binding.SyncBinding
import eu.fenrifen.mbd.MBDApplication
import eu.fenrifen.mbd.frontend.RootActivity
import session.SessionEvent
import app.storage.DirectoryManager
import testing.TestRunConfiguration
import util.LoginNavigator
import viewmodel.SyncViewModel

open class SyncActivity : ActivityHost() {

    private val viewModel: SyncViewModel by viewModels { SyncViewModel.Factory() }

    /**
     * Either true or null, never false; passed to the settings start call.
     */
    private var forceNetwork: Boolean? = null
    private var environment: Environment? = null
    private var runConfiguration: TestRunConfiguration = TestRunConfiguration.Default

    /**
     * Guards applyEnvironment so it runs only on a fresh creation, not after recreation and not on
     * later onStart calls.
     */
    private var firstStart = true

    private lateinit var binding: SyncBinding

    private fun applyEnvironment() {
        val application = application as? MBDApplication

        // Standard runs start the real settings; otherwise the run configuration initializes the
        // application itself. Nothing happens when the application is not an MBDApplication.
        if (runConfiguration.isStandard) {
            application?.getAppSettings()?.start(
                application,
                forceNetwork
            )
        } else {
            application?.let { runConfiguration.initialize(application) }
        }
    }

    private fun readEnvironmentFromIntent() {
        // Only the URI host selects the environment; without data or host the field stays null and
        // no switch is offered.
        intent?.data?.host?.let { environment = Environment.fromHost(it) }
    }

    private fun handleEvent(event: SessionEvent) = when (event) {
        is SessionEvent.Error -> openErrorScreen()
        SessionEvent.Ready -> {
            // Logged-out users are sent to login and never reach the environment check.
            if (!redirectIfNotLoggedIn()) {
                confirmEnvironmentChange()
            }
            Unit
        }
        SessionEvent.NotLoggedIn -> redirectIfNotLoggedIn()
        SessionEvent.LoginRequired -> redirectIfNotLoggedIn()
    }

    /**
     * @return true if a redirection occurred
     */
    private fun redirectIfNotLoggedIn(): Boolean {
        if (!viewModel.isLoggedIn()) {
            LoginNavigator.openLoginMarket(this)
            return true
        }

        return false
    }

    private fun openErrorScreen() {
        val intent = Intent(this, SyncErrorActivity::class.java)
        // Clearing the task leaves the error screen alone on the stack, so back does not return
        // here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
        startActivity(intent)
        overridePendingTransition(0, 0)
    }

    private fun confirmEnvironmentChange() {
        val newEnvironment = environment

        // Without a requested environment, or when it is the same instance as the current one, the
        // dialog is skipped and the root activity opens directly.
        if (newEnvironment === null) {
            openRootActivity(this)
            return
        }

        val currentEnvironment = AppContainer.services().configuration().environment

        if (currentEnvironment === newEnvironment) {
            openRootActivity(this)
            return
        }

        val builder = AlertDialog.Builder(this)
        // Yes switches the environment and closes the task's activities; No keeps the current
        // environment and continues to the root activity.
        builder.setPositiveButton("Yes") { dialogInterface: DialogInterface, i: Int ->
            onConfirmEnvironment(newEnvironment, this, dialogInterface, i)
        }
        builder.setNegativeButton("No") { dialogInterface: DialogInterface, i: Int ->
            onCancelEnvironment(
                this,
                dialogInterface,
                i
            )
        }
        builder.setTitle("Environment change")
        builder.setMessage(
            String.format(
                "Are you sure you want to change from %s to %s? You must restart the application.",
                currentEnvironment.label,
                newEnvironment.label,
            )
        )

        builder.create()
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SyncBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // For example, an absent or false extra yields null, and a true extra yields true.
        forceNetwork = intent.getBooleanExtra(FORCE_NETWORK, false).takeIf { it } ?: null
        // Run configurations are read only in debuggable builds.
        if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            intent.getSerializableExtra(RUN_CONFIGURATION_KEY)?.let {
                // Any other serialized type under this key is ignored and the default stays.
                if (it is TestRunConfiguration) {
                    runConfiguration = it
                }
            }
        }

        readEnvironmentFromIntent()
        // Null saved state means a fresh creation; after recreation the sync is not started again.
        firstStart = savedInstanceState === null

        (application as? MBDApplication)?.getAppSettings()?.results?.observe(this) {
            (it?.content as? SessionEvent)?.apply { dispatchEvent(this@SyncActivity, this) }
        }
    }

    override fun onStart() {
        if (firstStart) {
            applyEnvironment()
        }

        firstStart = false
        super.onStart()
    }

    companion object {
        private const val FORCE_NETWORK = "SyncActivity_FORCE_NETWORK"
        private const val RUN_CONFIGURATION_KEY = "Tests_RUN_CONFIGURATION_KEY"

        private fun dispatchEvent(sel: SyncActivity, event: SessionEvent) {
            sel.handleEvent(event)
        }

        private fun onConfirmEnvironment(
            newEnvironment: Environment,
            activity: SyncActivity,
            di: DialogInterface,
            i: Int
        ) {
            val settings = AppContainer.services().configuration()
            settings.setEnvironment(newEnvironment)
            // The new environment is stored before the cache is cleared. An existing session is
            // logged out with the auth listener detached first, and then finishAffinity closes
            // this task's activities.
            DirectoryManager.instance.clearCache(false)

            if (AppContainer.repositories().sessionRepo.hasSession()) {
                AuthNavigator.currentListener = null
                AuthNavigator.logout()
            }

            ActivityCompat.finishAffinity(activity)
        }

        private fun onCancelEnvironment(activity: SyncActivity, di: DialogInterface, i: Int) {
            openRootActivity(activity)
        }

        fun openRootActivity(activity: SyncActivity) {
            val intent = Intent(activity, RootActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
            // The launching intent's extras and data URI are forwarded, so the root activity gets
            // the same deep link and options; this activity then finishes.
            val extras = activity.intent.extras

            extras?.let { intent.putExtras(it) }
            activity.intent.data?.apply { intent.data = this }
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
            activity.finish()
        }
    }
}
