/*
 * Drives the settings screen reached through AppHost.openSettings: the version row, the legal rows
 * that hand off to a browser, the currency picker and logout. Each test launches a fresh host. It
 * reads results from the views, from the activity's started intents, or from AppContainer's
 * services and session.
 */
package jobs.account

import android.content.Intent
import android.widget.TextView
import app.account.ui.VersionFragment
import app.quotation.state.LoginFragment
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import selection.SelectionFragment
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class SettingsTest {
    @Test
    fun versionScreenShowsTheBuildsVersion() {
        val host = AppHost().launch()
        host.click(host.openSettings(), R.id.versionRow)
        val text = host.find<VersionFragment>().requireView().findViewById<TextView>(R.id.versionText)!!.text.toString()
        // The expected text is the version, a dash, the build channel's name and a newline;
        // startsWith leaves whatever follows the newline unchecked.
        assertTrue(text, text.startsWith("2.6.100-" + AppContainer.component.buildInfo.channel.name + "\n"))
    }

    @Test
    fun legalPagesOpenInTheBrowser() {
        val host = AppHost().launch()
        val settings = host.openSettings()
        val pages = mapOf(
            R.id.termsOfUseRow to "terms-of-use", R.id.termsOfSaleRow to "terms-of-sale", R.id.adTermsRow to "ad-terms",
            R.id.legalRow to "legal-notice", R.id.validationRow to "validation-rules"
        )
        // Each row must start one activity; nextStartedActivity takes it off the queue, so the
        // next row's intent is read fresh.
        for ((row, path) in pages) {
            // The browser is outside the app: its intent is read before the host settles.
            settings.requireView().findViewById<android.view.View>(row)!!.performClick()
            val intent = shadowOf(host.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://localhost/$path", intent.dataString)
        }
    }

    @Test
    fun currencyPickedInTheListBecomesTheAppsCurrency() {
        val host = AppHost().launch()
        val settings = host.openSettings()
        host.click(settings, R.id.currencyRow)
        host.clickText("USD", host.find<SelectionFragment>().requireView())
        // Both the configuration and the still-open settings row must show the picked code.
        assertEquals("USD", AppContainer.services().configuration().currency.code)
        assertEquals("USD", settings.requireView().findViewById<TextView>(R.id.currencyValue)!!.text.toString())
    }

    @Test
    fun logoutClosesTheSettingsOverTheLogin() {
        val host = AppHost().launch().logInOnAccountTab("pro@mail.example", "pro-pass")
        host.click(host.openSettings(), R.id.logoutButton)
        assertNull(AppContainer.repositories().sessionRepo.session)
        // The settings screen is checked by name against the fragments() listing, which also
        // serves as the failure message.
        assertTrue(host.fragments().toString(), host.fragments().none { "SettingsFragment" in it })
        assertTrue(host.find<LoginFragment>().requireView().isShown)
    }
}
