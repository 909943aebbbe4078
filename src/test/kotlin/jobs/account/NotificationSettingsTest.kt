/*
 * Checks the notification settings screen against the account-notifications table in AppHost's
 * server data. The test seeds the row keyed "102", logs a professional user in on the account tab
 * and opens the screen from settings. It then compares each switch with that row. Turning a switch
 * on is written straight away, while turning one off is written only after the confirmation
 * dialog's positive button. stored() rereads the row after each step, and the @After logout keeps
 * the session from reaching the next test.
 */
package jobs.account

import android.app.AlertDialog
import android.widget.CompoundButton
import app.account.ui.NotificationSettingsFragment
import app.auth.AuthNavigator
import com.mbdiffusion.agriaffaires.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class NotificationSettingsTest {
    /**
     * getValue throws if the row keyed "102" is missing, so a lost row fails the test instead of
     * reading as null.
     */
    private fun stored(): Map<String, Any?> =
        AppHost.server.data.table<Map<String, Map<String, Any?>>>("account-notifications").getValue("102")

    /** The next test starts logged out, as after the settings' logout. */
    @After
    fun logOut() = AuthNavigator.logout()

    @Test
    fun switchesShowTheStoredSettingsAndTurnThemOnAndOff() {
        // Seeded before launch so the screen loads these values when it opens.
        AppHost.server.data.table<MutableMap<String, Any?>>("account-notifications")["102"] =
            mutableMapOf("alerts" to true, "messages" to false)
        val host = AppHost().launch().logInOnAccountTab("pro@mail.example", "pro-pass")
        host.click(host.openSettings(), R.id.notificationsRow)
        val screen = host.find<NotificationSettingsFragment>()
        val alerts = screen.requireView().findViewById<CompoundButton>(R.id.alertsSwitch)!!
        val messages = screen.requireView().findViewById<CompoundButton>(R.id.messagesSwitch)!!
        assertEquals(listOf(true, false), listOf(alerts.isChecked, messages.isChecked))
        val shown = listOf("NotificationsTitleText", "NotificationsSubtitleText", "Alerts", "Messages")
        assertEquals(shown, host.screen(screen.requireView()))

        // On: at once.
        messages.performClick()
        host.settle()
        assertEquals(true, stored()["messages"])
        assertEquals(true, messages.isChecked)
        assertEquals(shown, host.screen(screen.requireView()))

        // Off: once confirmed.
        alerts.performClick()
        host.settle()
        // Still true here: the off click alone only raises the dialog, and nothing is written
        // until it is confirmed.
        assertEquals(true, stored()["alerts"])
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle()
        assertEquals(false, stored()["alerts"])
        assertEquals(false, alerts.isChecked)
    }
}
