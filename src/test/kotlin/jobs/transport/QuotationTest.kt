/*
 * Walks a transport quotation request from an ad's shipping screen through both form steps, the
 * carrier choice and a login, and checks what the server recorded. The file-level helpers prepare
 * one ad in the server's shared tables and then reach its page either from a keyword search or
 * from the dealer directory, ending with a tap on the transport badge. The private helpers read
 * and fill form rows by scrolling each one into view in turn, because a row is only available to
 * read once it is laid out. Quotations are read back through EndpointsTransport from the same data
 * the running app talks to.
 */
package jobs.transport

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import androidx.recyclerview.widget.RecyclerView
import app.badge.PartnerActionsButton
import app.dealer.DealerFragment
import app.dealer.DealerSearchFragment
import app.dealer2.SearchResultsFragment
import app.quotation.RequestQuotationStep1Fragment
import app.quotation.RequestQuotationStep2Fragment
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import contact2.ClassifiedDetailFragment
import jobs.auth.endSession
import jobs.auth.find
import jobs.auth.logIn
import jobs.dealers.click
import jobs.dealers.openDirectory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import quotation.selection.RequestQuotationSelectionFragment
import selection.SelectionFragment
import shipping.ShippingServiceFragment
import standin.EndpointsTransport
import start.AppHost
import start.StandInApplication

/** A transport quotation for an ad, asked from the transport badge of the ad page's partners section. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class QuotationTest {
    /**
     * Read from AppHost's lazily started server, so the tests and the app share the same tables.
     */
    private val data = AppHost.server.data

    /**
     * Runs after each test, including failed ones.
     */
    @After
    fun endProcess() = endSession()

    @Test
    fun quotationGoesThroughBothStepsTheCarrierChoiceAndTheLogin() {
        val host = openShipping()
        val step1 = requestQuotation(host)
        fill(step1.requireView(), "departure_zip_code" to "69007", "arrival_zip_code" to "38000")
        // A toolbar is built just to get its menu, and its first item is handed to the fragment as
        // if it had been tapped, which submits step 1.
        step1.onMenuItemClick(step1.createToolbar(host.activity).menu.getItem(0))
        host.settle()
        val step2 = host.find<RequestQuotationStep2Fragment>()
        fill(step2.requireView(), "email" to "buyer@mail.example")
        // The comment row is read top to bottom: its label, its text box by id name in brackets,
        // then the apply label key.
        assertEquals(listOf("comment ", "[etStringValue]", "ApplyLabelKey"), host.screen(rows(step2.requireView()).single { it.key?.key() == "comment" } as View))
        step2.onButtonClicked()
        host.settle()
        // Taken before the carriers are chosen; the later checks on this map only pass if the
        // server adds the carriers and the account and user ids to this same map.
        val quotation = EndpointsTransport.quotations(data).values.last()
        // The form holds exactly the three typed fields and nothing else.
        assertEquals(mapOf("departure_zip_code" to "69007", "arrival_zip_code" to "38000", "email" to "buyer@mail.example"), quotation["form"])

        val selection = host.find<RequestQuotationSelectionFragment>()
        // fragments() gives class names, so the loading overlay is looked for by name.
        assertTrue("the carriers' loading overlay is gone", host.fragments().none { "app.text.TextFragment" in it })
        selection.onSubmit()
        // Submitting the carrier choice asks for a login, which is done after settling.
        host.settle().logIn("private@mail.example", "private-pass")
        assertEquals(listOf(901, 902), quotation["carriers"])
        assertEquals(501, quotation["account_id"])
        assertEquals(101, quotation["user_id"])
        // The confirming dialog lists the chosen carriers' names joined by a comma and a space.
        val result = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Rhone Transports, Alpes Convois", result.findViewById<TextView>(android.R.id.message)!!.text.toString())
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        // Confirming must close every quotation screen and the shipping screen; on failure the
        // message lists the fragments still shown.
        assertTrue(host.fragments().toString(), host.fragments().none { "quotation" in it || "ShippingServiceFragment" in it })
    }

    /** Opened from the dealer directory: with the search results in the back stack, a rotation first crashes in their fragment (dealer2.SearchResultsFragment). */
    @Test
    fun theFormAndTheCarriersAreShownAgainAfterARotation() {
        val host = openShippingFromTheDealer()
        requestQuotation(host)
        // Recreating the activity builds new fragment instances, so step 1 is looked up again
        // afterwards.
        host.activity.recreate()
        host.settle()
        val step1 = host.find<RequestQuotationStep1Fragment>()
        // After the rotation the form has exactly these two rows, in this order.
        assertEquals(listOf("departure_zip_code", "arrival_zip_code"), rows(step1.requireView()).map { it.key?.key() })
        fill(step1.requireView(), "departure_zip_code" to "69007", "arrival_zip_code" to "38000")
        step1.onMenuItemClick(step1.createToolbar(host.activity).menu.getItem(0))
        host.settle()
        val step2 = host.find<RequestQuotationStep2Fragment>()
        fill(step2.requireView(), "email" to "buyer@mail.example")
        step2.onButtonClicked()
        host.settle()
        // A second rotation, this time on the carrier selection screen, whose list must show the
        // carriers again.
        host.activity.recreate()
        host.settle()
        val list = views(host.find<RequestQuotationSelectionFragment>().requireView()).filterIsInstance<RecyclerView>().first()
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Rhone Transports", "Alpes Convois")))
    }

    @Test
    fun anEmptyRequiredFieldIsRefusedWithItsError() {
        val host = openShipping()
        val step1 = requestQuotation(host)
        // Only the departure is typed, so the required arrival field stays empty.
        fill(step1.requireView(), "departure_zip_code" to "69007")
        val before = EndpointsTransport.quotations(data).size
        step1.onMenuItemClick(step1.createToolbar(host.activity).menu.getItem(0))
        host.settle()
        // Step 2 must not open.
        assertTrue(host.fragments().none { RequestQuotationStep2Fragment::class.java.name in it })
        val row = rows(step1.requireView()).single { it.key?.key() == "arrival_zip_code" } as View
        // The empty row's texts must include the required-fields string key.
        assertTrue(texts(row).toString(), StringKeys.RequiredFields.key in texts(row))
        // No quotation reaches the server.
        assertEquals(before, EndpointsTransport.quotations(data).size)
    }

    @Test
    fun theShippingScreenShowsTheCarriersOfTheAd() {
        val host = openShipping()
        // actionButton opens the ad detail screen, whose first list holds the ad's carriers.
        host.find<ShippingServiceFragment>().requireView().findViewById<View>(R.id.actionButton)!!.performClick()
        host.settle()
        val list = views(host.find<ads.AdDetailFragment>().requireView()).filterIsInstance<RecyclerView>().first()
        assertEquals(listOf("Rhone Transports", "Alpes Convois"), host.rows(list).map { it["transporterNameTextView"] })
    }

    private fun requestQuotation(host: AppHost): RequestQuotationStep1Fragment {
        host.find<ShippingServiceFragment>().requireView().findViewById<View>(R.id.button)!!.performClick()
        host.settle()
        // The returned fragment type comes from the return type.
        return host.find()
    }

    /** Types each value into the one box the form row of its field code shows, as a user can: shown and enabled. */
    private fun fill(view: View, vararg values: Pair<String, String>) {
        val byCode = values.toMap()
        // Codes without a row are ignored; single throws unless the row shows exactly one visible,
        // enabled box, which keeps a test from typing into a field a user could not reach.
        rows(view).forEach { row -> byCode[row.key?.key()]?.let { views(row as View).filterIsInstance<EditText>().single { box -> box.visibility == View.VISIBLE && box.isEnabled }.setText(it) } }
    }

    /** The form's rows, each scrolled into view and laid out in turn (a row is taller than the screen). */
    private fun rows(view: View): List<form.FormField> {
        val list = views(view).filterIsInstance<RecyclerView>().first()
        // Each position is scrolled to, then measured and laid out at the list's current size so
        // the layout manager binds it; positions whose view is not a FormField are skipped.
        return (0 until list.adapter!!.itemCount).mapNotNull { position ->
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
            list.layout(list.left, list.top, list.right, list.bottom)
            list.layoutManager!!.findViewByPosition(position) as? form.FormField
        }
    }

    /**
     * Every TextView under view is read, hidden ones too, and EditText boxes give their typed
     * text, since EditText is a TextView.
     */
    private fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }
}

/**
 * Opens the transportable ad 1004 from search, then taps the transport badge of its partners section.
 * The stand-in's tables give that ad the carriers of 1002 and the "see other ads" text the section
 * needs to show its badges.
 */
internal fun openShipping(): AppHost {
    // The tables are prepared before launch, so the app reads the changed ad from its first
    // request.
    shippableAd()
    val host = AppHost().launch()
    val field = host.activity.findViewById<AutoCompleteTextView>(R.id.searchBarSearch)!!
    field.setText("Combine harvester Lexion 760")
    field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    host.settle()
    // The click is limited to the results list because the search field also shows this title.
    jobs.search.SearchTest.clickText(host, "Combine harvester Lexion 760", host.find<SearchResultsFragment>().requireView().findViewById(R.id.rvSearchResults)!!)
    return tapTransportBadge(host)
}

/** The same ad, opened from its dealer's page (Champagne Enchères, first once the directory is sorted by name). */
private fun openShippingFromTheDealer(): AppHost {
    shippableAd()
    val host = openDirectory()
    host.find<DealerSearchFragment>().requireView().findViewById<View>(R.id.sortButton)!!.performClick()
    host.settle()
    // The sort screen's name option orders the directory by name, which makes the wanted dealer
    // reachable by its text.
    click(host.find<SelectionFragment>().requireView(), "name")
    host.settle()
    click(host.find<DealerSearchFragment>().requireView(), "Champagne Enchères")
    host.settle()
    click(host.find<DealerFragment>().requireView(), "Combine harvester Lexion 760")
    host.settle()
    return tapTransportBadge(host)
}

private fun shippableAd() {
    val data = AppHost.server.data
    val carriers = data.table<MutableMap<String, Any?>>("ad-carriers")
    // The ad is given the carrier entry already listed under another ad id, so its shipping screen
    // has carriers to show.
    carriers["1004"] = carriers["1002"]
    @Suppress("UNCHECKED_CAST")
    (data.table<Map<String, Any?>>("ad-details")["1004"] as MutableMap<String, Any?>)["see_other_ads"] = "https://www.example/ads?account=2"
}

private fun tapTransportBadge(host: AppHost): AppHost {
    // The first PartnerActionsButton in depth-first order is the transport badge.
    val badge = views(host.find<ClassifiedDetailFragment>().requireView()).filterIsInstance<PartnerActionsButton>().first()
    badge.performClick()
    host.settle()
    return host
}

/**
 * Lists view and all its descendants depth-first, each parent before its children.
 */
private fun views(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
