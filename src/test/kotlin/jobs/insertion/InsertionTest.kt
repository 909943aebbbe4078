/*
 * Robolectric tests of the ad insertion wizard on a w400dp-h1600dp screen. The pro user posts an
 * ad through rubric, description, photos, address and payment options; other tests cover the
 * required-field check, editing an ad from the account's ads, creating an address inside the
 * wizard, and the create tab's publication gates. The UI is driven by text: views walks the
 * visible views, and clickText, pick, type, formRow and submit find their targets in that walk and
 * settle after each action. settleUntil waits for work that settle alone does not finish. Results
 * are read from the classifieds, account-ads and users tables, which the @After step restores from
 * StandInData.load().
 */
package jobs.insertion

import ads.state.AddressPickerFragment
import ads.state.InsertionParentFragment
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import app.photos.PhotoSelectionFragment
import app.quotation.state.LoginFragment
import com.mbdiffusion.agriaffaires.R
import app.account.ui.AccountAdListingFragment
import app.account.ui.AccountFragment
import account.listing.AccountAdListingAdapter
import app.adoption.AdAction
import app.strings.StringKeys
import jobs.account.logInOnAccountTab
import app.auth.AuthNavigator
import beldavex.BeldaVexFragment
import createaddress.ui.CreateAddressFragment
import android.widget.EditText
import jobs.auth.endSession
import jobs.auth.find
import jobs.auth.logIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.StandInData
import start.AppHost
import start.StandInApplication
import java.io.ByteArrayInputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class, qualifiers = "w400dp-h1600dp")
class InsertionTest {
    private val data get() = AppHost.server.data

    /** Ends the session; the ads posted or edited here leave the stand-in's tables as seeded. */
    @After
    fun endProcess() {
        // Restores the tables the tests write into: classifieds and account-ads by posting or
        // editing, and users through addContactToProAccount and privateAccount.
        endSession()
        StandInData.load().let { seed -> listOf("classifieds", "account-ads", "users").forEach { data.set(it, seed.table(it)) } }
    }

    /** Two pictures count 2/2; the address rows show the town, without a missing state; one new wizard stands after. */
    @Test
    fun anAdPostedFromTheCreateTabGoesIntoSearchAndMyAds() {
        val host = openWizardAsPro()
        host.pickRubric()
        // Each helper returns the host, so the description fields chain: brand, condition, then
        // the price typed as text.
        host.pick("BrandTitle", "Brand A").pick("Condition", "Used").type("Price", "25000")
        // The first picture is added through the photo row, and the second through the picker's
        // "+" cell.
        host.addPhotoFromGallery(1)
        host.addPhotoFromGallery(2)
        // Two pictures picked, two uploaded.
        assertEquals("2/2", host.find<InsertionParentFragment>().requireView().findViewById<TextView>(R.id.tvImagesUploadProgress)!!.text.toString())
        // Leaves the description for the address step.
        host.submit()
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Feldweg 3", "10115 Berlin", "Germany")))
        // Picks the address row, then the contact added by addContactToProAccount, then goes on.
        host.clickText("Feldweg 3").clickText("Anna Weber").submit()
        // Payment options load off the main looper, so the test waits for them.
        host.settleUntil { host.find<ads.state.PaymentOptionsFragment>() }
        // Picks the Highlight option with duration 7, confirms it, then submits the last step.
        host.clickText("Highlight").clickText("7").clickText("Confirm").submit()

        // singleOrNull answers null for no match and for several matches, and either case throws
        // through error, so settleUntil retries until exactly one posted ad has this title and two
        // images.
        val ad = host.settleUntil {
            data.table<Map<String, Map<String, Any?>>>("classifieds").values.singleOrNull { it["title"] == "Brand A" && it["nb_images"] == 2 }
                ?: error("not posted yet")
        }
        // Exactly one "Tractors" text is expected on screen after the post.
        assertEquals(host.texts().toString(), 1, host.settle().texts().count { it == "Tractors" })
        // The typed "25000" is stored as a Double.
        assertEquals(25000.0, ad["price"])
        assertEquals(11, ((ad["rubric"] as Map<*, *>)["id"] as Number).toInt())
        assertEquals(502, ((ad["account"] as Map<*, *>)["id"] as Number).toInt())
        // The two pictures are stored under tmp image urls numbered 1 and 2, in the order picked.
        assertEquals(listOf("https://img.example/tmp/1.jpg", "https://img.example/tmp/2.jpg"), ad["images"])
        assertEquals(listOf(1), (ad["active_options"] as List<*>).map { (it as Number).toInt() })
        // The account's ad list is keyed by "102", the user id given to the pro user's contact in
        // addContactToProAccount.
        val mine = data.table<Map<String, List<Map<String, Any?>>>>("account-ads")["102"]!!
        assertTrue(mine.toString(), mine.any { it["id"] == ad["id"] && it["title"] == "Brand A" })
    }

    @Test
    fun aBrandLeftEmptyKeepsTheDescriptionStep() {
        val host = openWizardAsPro()
        host.pickRubric()
        // The brand is skipped, so the submit has to be refused.
        host.pick("Condition", "Used").type("Price", "25000").submit()
        // Texts show as their string keys here, so the warning is compared with the key itself.
        assertEquals(StringKeys.RequiredFields.key, host.formRow("BrandTitle").findViewById<TextView>(R.id.tvWarning)!!.text.toString())
        // The wizard stays on the description step: no address picker has opened and the photo
        // step is still present.
        assertTrue(host.fragments().toString(), host.fragments().none { AddressPickerFragment::class.java.name in it })
        assertTrue(host.fragments().toString(), host.fragments().any { PhotoSelectionFragment::class.java.name in it })
    }

    @Test
    fun anAdEditedFromMyAdsChangesOnTheStandIn() {
        // The edit also reaches the address step, which needs a contact.
        addContactToProAccount()
        val host = AppHost().launch().logInOnAccountTab("pro@mail.example", "pro-pass")
        val screen = host.find<AccountFragment>()
        // The account screen holds one listing page per filter; classified-direct is the one
        // holding ad 9101.
        val page = screen.childFragmentManager.fragments.filterIsInstance<AccountAdListingFragment>().first { it.filterKey == "classified-direct" }
        val rows = (page.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)!!.adapter as AccountAdListingAdapter).classifieds
        // Ticks ad 9101 through the page's checkbox callback, with its row index; the edit action
        // acts on that selection.
        page.onCheckboxChanged(rows.first { it.id == 9101 }, rows.indexOfFirst { it.id == 9101 }, true)
        screen.onOptionSelected(AdAction.EditAction)
        host.settle()
        // The rubric can't change: the wizard opens on the description, filled from the ad.
        host.settleUntil { host.find<PhotoSelectionFragment>() }
        // Only the price changes; the two submits leave the description and the next step as they
        // were filled from the ad.
        host.type("Price", "36000").submit().submit()
        host.settleUntil { host.find<ads.state.PaymentOptionsFragment>() }
        host.submit()
        // Polls until ad 9101's row in account-ads shows the new price; takeIf answers null before
        // then, so error makes settleUntil retry.
        val row = host.settleUntil { data.table<Map<String, List<Map<String, Any?>>>>("account-ads")["102"]!!.first { (it["id"] as Number).toInt() == 9101 }.takeIf { it["str_price"] == "36000" } ?: error("not saved yet") }
        // The title kept from the ad is unchanged by the edit.
        assertEquals("Brand A 4WD 120 hp", row["title"])
        // The ad itself now holds 36000 as a Double.
        assertEquals(36000.0, (data.table<Map<String, Map<String, Any?>>>("classifieds")["9101"]!!)["price"])
    }

    @Test
    fun anAddressCreatedInTheWizardIsThePostedAds() {
        val host = openWizardAsPro()
        host.pickRubric()
        // After the description, AddAddressLabel opens the address form instead of picking an
        // existing row.
        host.pick("BrandTitle", "Brand B").pick("Condition", "New").type("Price", "9000").submit().clickText("AddAddressLabel")
        val create = host.find<CreateAddressFragment>().requireView()
        // screen lists the form's shown texts, each edit field as its id name in brackets followed
        // by its text, here all empty, in the order country, street, house number, zip, city.
        assertEquals(listOf("CountryLabel", "CountryHint", "[etCountryValue]", "AddressLabel", "[etAddressValue]", "HouseNumberLabel",
            "[etHouseNumberValue]", "ZipLabel", "[etZipValue]", "CityLabel", "[etCityValue]"), host.screen(create))
        // Opens the country list, from which France is picked next.
        create.findViewById<View>(R.id.layoutSelectable)!!.performClick()
        host.settle().clickText("France")
        create.findViewById<EditText>(R.id.etAddressValue)!!.setText("Rue Haute")
        create.findViewById<EditText>(R.id.etZipValue)!!.setText("69000")
        create.findViewById<EditText>(R.id.etCityValue)!!.setText("Lyon")
        // The new address shows as a row titled by its street; the contact and submit follow as in
        // the first test.
        host.submit().clickText("Rue Haute").clickText("Anna Weber").submit()
        host.settleUntil { host.find<ads.state.PaymentOptionsFragment>() }
        host.submit()
        val ad = host.settleUntil {
            data.table<Map<String, Map<String, Any?>>>("classifieds").values.singleOrNull { it["title"] == "Brand B" } ?: error("not posted yet")
        }
        assertEquals("Rue Haute", (ad["address"] as Map<*, *>)["street"])
        // The location is the zip and the city joined by a space: "69000" and "Lyon" give "69000
        // Lyon".
        assertEquals("69000 Lyon", ad["location"])
    }

    /** The create tab's gates after the login it asks for: a disabled account gets the dialog, a denied one the notice. */
    @Test
    fun theCreateTabTurnsAwayAccountsNotAllowedToPublish() {
        val host = AppHost().launch().click(R.id.bottombaritem_create)
        host.logIn("private@mail.example", "private-pass")
        host.click(R.id.bottombaritem_create)
        // The private account gets a dialog at its first try of the create tab.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.dismiss()
        // Logs out so the next login reads the account again.
        AuthNavigator.logout()
        // Sets the publication flag on the private account's stored data before it logs in again.
        privateAccount()["is_classified_publication_granted"] = 1
        host.settle().click(R.id.bottombaritem_create).logIn("private@mail.example", "private-pass")
        // The BeldaVexFragment lookup is the check that the notice is shown; the wizard must not
        // open.
        host.click(R.id.bottombaritem_create).find<BeldaVexFragment>()
        assertTrue(host.fragments().toString(), host.fragments().none { InsertionParentFragment::class.java.name in it })
    }

    @Suppress("UNCHECKED_CAST")
    private fun privateAccount(): MutableMap<String, Any?> =
        (data.table<List<Map<String, Any?>>>("users").first { it["email"] == "private@mail.example" }["account_users"] as List<Map<String, Any?>>)[0]["account"] as MutableMap<String, Any?>

    /** The create tab while logged out asks for the login first, then opens the wizard. */
    private fun openWizardAsPro(): AppHost {
        // The contact is added before the login so the session's account carries it.
        addContactToProAccount()
        val host = AppHost().launch().click(R.id.bottombaritem_create)
        // The logged-out tap shows the login first; after logging in, the tab is tapped again to
        // open the wizard.
        host.find<LoginFragment>()
        host.logIn("pro@mail.example", "pro-pass")
        host.click(R.id.bottombaritem_create)
        host.find<InsertionParentFragment>()
        return host
    }

    /** The wizard's address step needs a contact of the account; the stand-in's pro account lists none. */
    @Suppress("UNCHECKED_CAST")
    private fun addContactToProAccount() {
        val user = data.table<List<MutableMap<String, Any?>>>("users").first { it["email"] == "pro@mail.example" }
        val account = (user["account_users"] as List<Map<String, Any?>>)[0]["account"] as MutableMap<String, Any?>
        // Replaces the account's account_users with a single contact entry whose user id is 102
        // and whose email is the pro user's.
        account["account_users"] = listOf(mapOf("id" to 1002, "user" to mapOf("id" to 102, "last_name" to "Weber", "first_name" to "Anna", "email" to user["email"])))
    }

    /** Step 0: Tractors > Farm tractors (the pro account's only type there is picked), then on. */
    private fun AppHost.pickRubric() {
        val wizard = find<InsertionParentFragment>().requireView()
        // Clicks are scoped to the wizard's view so texts elsewhere on screen don't match.
        clickText("Tractors", wizard).clickText("Farm tractors", wizard).submit()
        settleUntil { find<PhotoSelectionFragment>() }
    }

    /** The description step's row titled [title], scrolled into view. */
    private fun AppHost.formRow(title: String): View {
        // Looks for a visible TextView whose trimmed text is the title; on a miss it scrolls to
        // the next position and settles, for at most itemCount rounds.
        val list = find<PhotoSelectionFragment>().requireView().findViewById<RecyclerView>(R.id.rvDescription)!!
        for (i in 0 until list.adapter!!.itemCount) {
            // Once found, the text climbs its parents to the one that is a direct child of the
            // list, the row itself.
            views(list).lastOrNull { it is TextView && it.text.trim() == title }?.let { t -> return generateSequence(t) { it.parent as View }.first { it.parent == list } }
            list.scrollToPosition(i)
            settle(100)
        }
        // Reached only when no position brought a matching row into view.
        error("no row $title")
    }

    /** Taps the list row titled [title], then the choice [item] in the list it opens. */
    private fun AppHost.pick(title: String, item: String): AppHost {
        formRow(title).performClick()
        // The settle lets the choice list open before its item is clicked by text.
        return settle().clickText(item)
    }

    /** Types [text] into the number row titled [title]. */
    private fun AppHost.type(title: String, text: String): AppHost {
        // The row's etStringValue field takes the text, then the host settles.
        formRow(title).findViewById<EditText>(R.id.etStringValue)!!.setText(text)
        return settle()
    }

    /** The photo row (then the picker's add cell for a next picture), the gallery in the chooser, a picture handed back by the gallery, the picker's submit. */
    private fun AppHost.addPhotoFromGallery(n: Int) {
        val app = RuntimeEnvironment.getApplication()
        // Grants read access so the picker doesn't ask for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Each picture gets its own content uri, ending in 41 for the first and 42 for the second.
        val picked = Uri.parse("content://media/external/images/4$n")
        // Registers 2048 bytes for that uri so the app can read the picture.
        shadowOf(app.contentResolver).registerInputStream(picked, ByteArrayInputStream(ByteArray(2048) { 1 }))
        formRow("PhotoSelectionTitle").performClick()
        // The first picture opens the chooser from the row; later ones open it through the
        // picker's "+" cell.
        if (n > 1) settle().clickText("+") else settle()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 1, 1)
        // The gallery is outside the app: its intent is taken here, before settle would open it.
        shadowOf(Looper.getMainLooper()).idle()
        // Takes the recorded start for result from the activity; the next line drains the same
        // start from the application's queue.
        val gallery = shadowOf(activity).nextStartedActivityForResult
        shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        // Hands the picked uri back as a successful result, as the gallery would.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(picked))
        settle().submit()
    }

    /** Settles until [found] answers: the wizard's loads run on their own threads, which settle does not wait for. */
    private fun <T> AppHost.settleUntil(found: () -> T): T {
        // A 30 second wall-clock deadline.
        val end = System.currentTimeMillis() + 30000
        while (true) {
            try {
                // Only IllegalStateException is retried, which error(...) and failed lookups
                // throw; any other exception ends the wait at once, and after the deadline the
                // last one is rethrown.
                return found()
            } catch (e: IllegalStateException) {
                if (System.currentTimeMillis() > end) throw e
                settle(200)
            }
        }
    }

    /**
     * A pre-order walk over visible views only: a view that isn't VISIBLE is skipped with its
     * whole subtree, so later entries lie later in child order.
     */
    private fun AppHost.views(root: View = activity.window.decorView): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            out.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** Clicks the row showing [text] (its first clickable ancestor), then settles. */
    private fun AppHost.clickText(text: String, root: View = activity.window.decorView): AppHost {
        // The last visible TextView with exactly this text; the loop climbs to its first clickable
        // ancestor, and !! fails if none is clickable.
        var v: View? = views(root).last { it is TextView && it.text.toString() == text }
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        return settle()
    }

    /** The check of the screen in front (the wizard's, or the photo picker's submit). */
    private fun AppHost.submit(): AppHost {
        // Picks the last visible Toolbar whose menu item 0 is visible, the screen in front, and
        // triggers that item.
        views().filterIsInstance<Toolbar>().last { it.menu.findItem(0)?.isVisible == true }.menu.performIdentifierAction(0, 0)
        return settle()
    }
}
