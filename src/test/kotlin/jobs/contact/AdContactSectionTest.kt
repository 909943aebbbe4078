/*
 * Checks the ad page's follow button and partner buttons end to end. Each test launches the app,
 * reaches ad 1004 by typing its title in the home search bar, and taps its result. It then acts on
 * the page and reads the outcome from the server's contact-follows table or from the intents the
 * activity started. Before each test the follows table is emptied and ad-details is reseeded.
 * After each test the session is ended, so one test's login does not carry into the next.
 */
package jobs.contact

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModelProvider
import app.adoption.AdSlotState
import app.auth.state.ContactSectionFragment
import app.badge.PartnerActionsButton
import app.dealer2.SearchResultsFragment
import app.quotation.state.LoginFragment
import com.mbdiffusion.agriaffaires.R
import contact2.ClassifiedDetailFragment
import dealer.SearchViewModel
import jobs.auth.endSession
import jobs.auth.find
import jobs.auth.logIn
import shipping.ShippingServiceFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppHost
import start.StandInApplication
import standin.StandInData
import ui.binding.AdContactSectionBinding
import ui.binding.AdPartnerSectionBinding

/** The ad page's contact section (follow / unfollow the seller) and partners section (transport, financing, insurance). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class AdContactSectionTest {
    /** The stand-in outlives a test: each starts with no one following, and the seeded ads. */
    @Before
    fun seed() {
        // Follows are keyed by the follower's user id as a string, each holding the list of
        // followed account ids; an empty map means nobody follows anyone.
        AppHost.server.data.set("contact-follows", emptyMap<String, Any>())
        // Reseeding matters because the partners test replaces ad 1004's details with an edited
        // copy.
        AppHost.server.data.set("ad-details", StandInData.load().table<Any?>("ad-details"))
    }

    @After
    fun endProcess() = endSession()

    /** Searches the title from home and taps that ad in the results (their own tap entry). */
    private fun open(host: AppHost, id: Int, title: String) {
        // IME_ACTION_SEARCH submits the typed title as the keyboard's search key would.
        host.activity.findViewById<AutoCompleteTextView>(R.id.searchBarSearch)!!.apply { setText(title) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = host.settle().find<SearchResultsFragment>()
        // Only loaded classified slots carry an ad; first throws if no shown result has this id,
        // which fails the test.
        results.onItemClicked(ViewModelProvider(results).get(SearchViewModel::class.java).visibleItems.orEmpty()
            .filterIsInstance<AdSlotState.ClassifiedLoaded>().first { it.classified.id == id })
        host.settle()
    }

    /**
     * The professional user (account user 1002; only a professional account counts as logged in on
     * the ad page) logs in from the messages tab, then opens ad 1004, whose seller is account 503.
     */
    private fun followButton(host: AppHost): View {
        host.click(R.id.bottombaritem_messages).logIn("pro@mail.example", "pro-pass")
        open(host, 1004, "Combine harvester Lexion 760")
        val section = host.find<ContactSectionFragment>()
        // Binds from the parent of contactTitle, so the binding reads the layout that holds the
        // section's title and follow button.
        return AdContactSectionBinding.bind(section.requireView().findViewById<View>(R.id.contactTitle)!!.parent as View).followMbdButton
    }

    /**
     * Reads the ids that user 1002 follows. orEmpty turns a missing entry into an empty list, and
     * toInt evens out the Number type the table stores, so 503L and 503.0 both become 503.
     */
    private fun followed() = AppHost.server.data.table<Map<String, List<Number>>>("contact-follows")["1002"].orEmpty().map { it.toInt() }

    @Test
    fun followThenUnfollowTheSeller() {
        val host = AppHost().launch()
        val follow = followButton(host)
        assertEquals(View.VISIBLE, follow.visibility)
        follow.performClick()
        host.settle()
        assertEquals(listOf(503), followed())
        // The button stays enabled after the follow, so the second click can unfollow.
        assertTrue(follow.isEnabled)
        follow.performClick()
        host.settle()
        assertEquals(emptyList<Int>(), followed())
    }

    @Test
    fun aLoggedOutUserLogsInBeforeTheFollow() {
        val host = AppHost().launch()
        val follow = followButton(host)
        // Ending the session while the page stays open means the next click comes from a
        // logged-out user.
        endSession()
        follow.performClick()
        host.settle()
        // Nothing is stored before the login completes.
        assertEquals(emptyList<Int>(), followed())
        host.find<LoginFragment>()
        host.logIn("pro@mail.example", "pro-pass")
        // After the login, the follow is applied without another click.
        assertEquals(listOf(503), followed())
    }

    @Test
    fun partnersOpenTheirLinksAndTransportTheShippingScreen() {
        val partners = mapOf(
            "finance" to mapOf("feature_name" to "Finance", "name_link" to "Bank", "url" to "https://www.example/finance"),
            "insurance" to mapOf("feature_name" to "Insurance", "name_link" to "Insurer", "url" to "https://www.example/insurance")
        )
        // No seeded ad has partners or the text that shows them: ad 1004 (transportable) gets both here.
        val details = AppHost.server.data.table<Map<String, Map<String, Any?>>>("ad-details")
        // Adds partners and the see_other_ads text to ad 1004's entry only; the other ads keep
        // their seeded details.
        AppHost.server.data.set("ad-details", details + ("1004" to details["1004"].orEmpty() + mapOf("partners" to partners, "see_other_ads" to "Other ads")))
        val host = AppHost().launch()
        open(host, 1004, "Combine harvester Lexion 760")
        val section = host.find<ClassifiedDetailFragment>()
        val buttons = AdPartnerSectionBinding.bind(section.requireView()).partnerActionsContainer
        // The destructuring expects the container to hold the transport, finance and insurance
        // buttons in that order; any child of another type fails the cast.
        val (transport, finance, insurance) = (0 until buttons.childCount).map { buttons.getChildAt(it) as PartnerActionsButton }
        fun tap(button: View): Intent {
            button.performClick()
            // Idling the main looper runs the click's posted work, so the started activity has
            // been recorded before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(host.activity).nextStartedActivity
        }
        assertEquals("https://www.example/finance", tap(finance).dataString)
        // The insurance intent is checked for both its URL and its ACTION_VIEW action.
        assertEquals(Intent.ACTION_VIEW, tap(insurance).also { assertEquals("https://www.example/insurance", it.dataString) }.action)
        transport.performClick()
        host.settle()
        // find fails if the transport button did not lead to the shipping screen.
        host.find<ShippingServiceFragment>()
    }
}
