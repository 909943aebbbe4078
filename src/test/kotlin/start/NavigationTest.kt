package start

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import app.account.ui.AccountHostFragment
import app.config.Environment
import app.quotation.state.LoginFragment
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import jobs.auth.logIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class NavigationTest {
    @Test
    fun bottomTabsOpenTheirScreensAndAskLoggedOutUsersToLogIn() {
        val host = AppHost().launch()
        host.click(R.id.bottombaritem_myaccount)
        val manager = (host.activity as FragmentActivity).supportFragmentManager
        // fragments() gives one string per fragment, so a name match is enough, and the whole list
        // becomes the failure message.
        assertTrue(host.fragments().toString(), host.fragments().any { AccountHostFragment::class.java.name in it })
        host.click(R.id.bottombaritem_favorite)
        // The login prompt opens as a modal over the tabs.
        assertTrue(host.fragments().toString(), manager.fragments.any { f -> f.childFragmentManager.fragments.any { it is LoginFragment } })
        // Favorites needs a login, so the prompt opens instead and the selected tab is still my
        // account.
        val bar = host.activity.findViewById<View>(R.id.bottomNavigationBar)
        assertEquals(R.id.bottombaritem_myaccount, (bar as com.google.android.material.bottomnavigation.BottomNavigationView).selectedItemId)
    }

    @Test
    fun anotherAppsCardOpensItsDialogAndTheStore() {
        val host = AppHost().launch()
        val apps = host.activity.findViewById<RecyclerView>(R.id.rvApps)!!
        assertTrue(apps.adapter!!.itemCount > 0)
        // findViewHolderForAdapterPosition gives null if the list has not been laid out yet, so
        // the !! fails the test here rather than at a later step.
        apps.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.actionButton)!!.performClick()
        host.settle()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the positive button posted to the main looper, so the started activity can
        // be read below.
        shadowOf(Looper.getMainLooper()).idle()
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The store opens as a plain view intent whose URI holds a details?id= query, not as an
        // app-specific action.
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertTrue(store.dataString, store.dataString!!.contains("details?id="))
    }

    @Test
    fun aLaunchUriNamingAnotherEnvironmentAsksALoggedInUserAndSwitches() {
        val host = AppHost().launch().click(R.id.bottombaritem_myaccount)
        // Gives the user a stored sign-in, which the environment switch below has to clear.
        host.logIn("private@mail.example", "private-pass")
        // A cold start (the URI is read by the sync screen only).
        host.close()
        // Drops the in-memory container and session but keeps the stored sign-in, so the relaunch
        // finds a logged-in user and shows the switch dialog.
        StandInApplication.forgetProcess()
        host.launch(Uri.parse("https://qa.example/"))
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        // Accepting the dialog both moves the configuration to Qa and ends the session.
        assertEquals(Environment.Qa, AppContainer.services().configuration().environment)
        assertFalse(AppContainer.repositories().sessionRepo.hasSession())
    }
}
