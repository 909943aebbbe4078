/*
 * Exercises the ad page's message and contact buttons against the server data that AppHost.server
 * holds. tapOnAdPage gives ad 1004 a chosen set of account users, opens the ad from search and
 * taps a labelled button. row, fill and send then drive the recipient picker, the message form and
 * its toolbar send item, and inbox reads what each user received. The shared ad-details table is
 * put back after every test. Tests cover several picked contacts, the single-contact shortcut that
 * skips the picker, a refused and a failed send, and the contact dialog's dial and mail entries.
 */
package jobs.contact

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.lifecycle.ViewModelProvider
import app.adoption.AdSlotState
import app.actions.AdActionsSectionFragment
import app.contacts.DestinationFragment
import app.contacts.MessageFragment
import app.dealer2.SearchResultsFragment
import com.mbdiffusion.agriaffaires.R
import dealer.SearchViewModel
import jobs.account.clickText
import jobs.account.views
import jobs.auth.find
import app.strings.StringKeys
import core.AppContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import selection.SelectionFragment
import start.AppHost
import start.StandInApplication
import standin.StandInData
import ui.binding.DestinationBinding
import ui.binding.FragmentMessageBinding

/** From the ad page's message and contact buttons: the recipient picker, the message form sent to the stand-in, the call and mail entries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class ContactSellerTest {
    private val details = StandInData.load().table<Map<String, Map<String, Any?>>>("ad-details")

    @After
    fun seededAds() = AppHost.server.data.set("ad-details", details)

    /**
     * Labels are resolved through the label store, so buttons and dialog texts are matched in
     * whatever language the store serves.
     */
    private fun label(key: StringKeys) = AppContainer.services().labelStore().localize(key.key)

    /**
     * Opens ad 1004 from search with the contacts [users] of its seller (no seeded ad lists its
     * account users), then taps the ad page's button labelled [button].
     */
    private fun tapOnAdPage(button: StringKeys, vararg users: Int): AppHost {
        val contacts = users.map { mapOf("id" to it, "user" to mapOf("id" to it, "last_name" to "Ann", "first_name" to "Seller$it", "email" to "s$it@mail.example", "phone" to "01 02 03 04 05")) }
        // Merges the contacts into a copy of ad 1004's entry and leaves every other ad as seeded.
        AppHost.server.data.set("ad-details", details + ("1004" to details["1004"].orEmpty() + ("account_users" to contacts)))
        val host = AppHost().launch()
        host.activity.findViewById<AutoCompleteTextView>(R.id.searchBarSearch)!!.apply { setText("Combine harvester Lexion 760") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = host.settle().find<SearchResultsFragment>()
        results.onItemClicked(ViewModelProvider(results).get(SearchViewModel::class.java).visibleItems.orEmpty()
            .filterIsInstance<AdSlotState.ClassifiedLoaded>().first { it.classified.id == 1004 })
        // The button is looked up by its localized text inside the actions section only, so a view
        // with the same label elsewhere on the page is not tapped.
        return host.settle().clickText(label(button), host.find<AdActionsSectionFragment>().requireView())
    }

    /** Types the form's fields and picks the country from its list. */
    private fun fill(host: AppHost, name: String): FragmentMessageBinding {
        val form = FragmentMessageBinding.bind(host.find<MessageFragment>().requireView())
        form.etName.setText(name)
        form.etEmail.setText("buyer@mail.example")
        form.etMobileNumberOne.setText("0600000000")
        form.etMessageBox.setText("Is it still for sale?")
        form.layoutPays.performClick()
        // Picking France in the selection list sets the form's country, which the first test reads
        // back from tvPays.
        host.settle().clickText("France", host.find<SelectionFragment>().requireView())
        return form
    }

    /** The toolbar's shown send item. */
    private fun send(host: AppHost) = host.views<ActionMenuItemView>().last { it.text == label(StringKeys.Send) }

    /** The picker's row for contact [index], brought into view as a scroll would. */
    private fun row(picker: DestinationFragment, index: Int): View {
        val rows = DestinationBinding.bind(picker.requireView()).contactList
        // scrollToPosition only records the target; the measure and layout that follow apply it,
        // so findViewByPosition returns the row instead of null.
        rows.scrollToPosition(index)
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rows.height, View.MeasureSpec.EXACTLY))
        rows.layout(rows.left, rows.top, rows.right, rows.bottom)
        return rows.layoutManager!!.findViewByPosition(index)!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun inbox(user: Int) = (AppHost.server.data.table<Map<String, List<Map<String, Any?>>>?>("messages")?.get("$user")).orEmpty()

    @Test
    fun messageToSeveralPickedContactsLandsInEachInboxAndEmptiesTheForm() {
        val host = tapOnAdPage(StringKeys.MessageKey, 501, 502, 503)
        val picker = host.find<DestinationFragment>()
        // Only rows 0 and 1 are ticked (users 501 and 502), so user 503 must receive nothing.
        row(picker, 0).performClick()
        row(picker, 1).performClick()
        DestinationBinding.bind(picker.requireView()).sendButton.performClick()
        val form = fill(host.settle(), "Buyer")
        // The country list closed over the form, which can be sent at once.
        assertTrue(host.fragments().none { SelectionFragment::class.java.name in it })
        assertEquals("France", form.tvPays.text.toString())
        assertTrue(send(host).isEnabled)
        send(host).performClick()
        host.settle()
        listOf(501, 502).forEach { user ->
            assertEquals(listOf(listOf("Is it still for sale?", "1004", "Buyer")), inbox(user).map { listOf(it["comment"], it["classified_id"], it["sender_name"]) })
        }
        assertTrue(inbox(503).isEmpty())
        // A successful send empties the message box.
        assertEquals("", form.etMessageBox.text.toString())
    }

    @Test
    fun messageToTheAdsOnlyContactGoesWithoutThePicker() {
        val host = tapOnAdPage(StringKeys.MessageKey, 506)
        // With a single contact the picker is skipped and the form opens at once.
        assertTrue(host.fragments().none { DestinationFragment::class.java.name in it })
        fill(host, "Buyer")
        send(host).performClick()
        host.settle()
        assertEquals(listOf("1004" to "Is it still for sale?"), inbox(506).map { it["classified_id"] to it["comment"] })
    }

    @Test
    fun missingRequiredFieldIsRefusedAndAFailedSendShowsADialog() {
        val host = tapOnAdPage(StringKeys.MessageKey, 504)
        // An empty name leaves the send item disabled, and clicking it anyway sends nothing.
        val form = fill(host, "")
        assertFalse(send(host).isEnabled)
        send(host).performClick()
        host.settle()
        assertTrue(inbox(504).isEmpty())
        // Stopping the server makes the next send fail; the finally block restarts the server even
        // if a step throws.
        AppHost.server.stop()
        try {
            form.etName.setText("Buyer")
            send(host).performClick()
            host.settle()
        } finally {
            AppHost.server.start()
        }
        // The failed send adds nothing to user 504's inbox.
        assertTrue(inbox(504).isEmpty())
        // A failed send asks whether to leave the form (the SendError dialog is never reached).
        assertEquals(label(StringKeys.LeaveConfirmation), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun contactButtonCallEntryDialsThePhoneAndMailEntryWritesAMail() {
        val host = tapOnAdPage(StringKeys.ContactKey, 505, 507)
        // Row 0 is contact 505; find's type is inferred as DestinationFragment from row's
        // parameter.
        val row = row(host.find(), 0)
        fun choose(index: Int): Intent {
            row.performClick()
            // The dialog's list lays out its rows as the dialog's window would.
            val list: ListView = ShadowAlertDialog.getLatestAlertDialog().listView
            // The dialog's list is measured at 320 wide and at most 470 high, so its entries are
            // laid out and getChildAt can return them.
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST))
            list.layout(0, 0, list.measuredWidth, list.measuredHeight)
            // performItemClick is given the row view, its position and its adapter id, as a tap on
            // the row would supply.
            list.performItemClick(list.getChildAt(index)!!, index, list.adapter.getItemId(index))
            return shadowOf(host.activity).nextStartedActivity
        }
        // Entry 0 dials: the seeded number 01 02 03 04 05 arrives without spaces, as
        // tel:0102030405.
        val dial = choose(0)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0102030405", dial.dataString)
        // Entry 1 writes a mail to the first contact, user 505.
        val mail = choose(1)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:s505@mail.example", mail.dataString)
    }
}
