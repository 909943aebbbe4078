package jobs.contact

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.adoption.AdSlotState
import app.actions.AdActionsSectionFragment
import app.contacts.ContactDescriptor
import app.contacts.DestinationFragment
import app.contacts.MessageFragment
import app.dealer2.SearchResultsFragment
import com.mbdiffusion.agriaffaires.R
import dealer.SearchViewModel
import jobs.auth.find
import app.livedata.FragmentNavigator
import app.strings.StringKeys
import core.AppContainer
import eu.fenrifen.mbd.backend.models.account.ModelContact
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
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
import start.AppHost
import start.StandInApplication
import standin.StandInData
import ui.binding.DestinationBinding
import ui.binding.FragmentMessageBinding
import ui.navigation.NavigationFragment

/** From an ad: the recipient picker, the message form sent to the stand-in, the call and mail entries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class ContactSellerTest {
    private fun seller(id: Int) = ModelUserWrapper(id, ModelContact(id, "Seller$id", "Ann", "s$id@mail.example", "01 02 03 04 05", null, null, null))

    /** Opens a contact screen as the ad page does: a modal navigation holding it. */
    private fun <T : app.state3.BaseFragment> open(host: AppHost, screen: T): T {
        val activity = host.activity as FragmentActivity
        FragmentNavigator.showModal(activity.supportFragmentManager, NavigationFragment.create(screen), activity, "Contact_TAG")
        host.settle()
        return screen
    }

    private fun picker(contacts: ArrayList<ModelUserWrapper>, call: Boolean) =
        DestinationFragment.newInstance(contacts, call, ContactDescriptor.Single(77, "Seller", null), "test_DESTINATION_REQUEST_KEY")

    private fun form(contacts: ArrayList<ModelUserWrapper>) =
        MessageFragment.newInstance(contacts, ContactDescriptor.Single(77, "Seller", null), "test_MESSAGE_REQUEST_KEY")

    private fun fill(form: MessageFragment, name: String) {
        val binding = FragmentMessageBinding.bind(form.requireView())
        binding.etName.setText(name)
        binding.etEmail.setText("buyer@mail.example")
        binding.etMobileNumberOne.setText("0600000000")
        binding.etMessageBox.setText("Is it still for sale?")
        form.onItemSelected(AppContainer.repositories().countryRepo.countries.first())
    }

    /** Taps the toolbar's send item; answers whether it was enabled. */
    private fun send(host: AppHost, form: MessageFragment): Boolean {
        val label = AppContainer.services().labelStore().localize(StringKeys.Send.key)
        val item = views(form.requireActivity().window.decorView).filterIsInstance<Toolbar>()
            .flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }.first { it.title == label }
        val enabled = item.isEnabled
        form.onMenuItemClick(item)
        host.settle()
        return enabled
    }

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun fragments(list: List<Fragment>): List<Fragment> = list + list.flatMap { if (it.isAdded) fragments(it.childFragmentManager.fragments) else emptyList() }

    /** The picker's row for contact [index], brought into view as a scroll would. */
    private fun row(picker: DestinationFragment, index: Int): View {
        val rows = DestinationBinding.bind(picker.requireView()).contactList
        rows.scrollToPosition(index)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        return rows.layoutManager!!.findViewByPosition(index)!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun inbox(user: Int) = (AppHost.server.data.table<Map<String, List<Map<String, Any?>>>?>("messages")?.get("$user")).orEmpty()

    @Test
    fun messageToSeveralPickedContactsLandsInEachInboxAndEmptiesTheForm() {
        val host = AppHost().launch()
        val picker = open(host, picker(arrayListOf(seller(501), seller(502), seller(503)), false))
        row(picker, 0).performClick()
        row(picker, 1).performClick()
        DestinationBinding.bind(picker.requireView()).sendButton.performClick()
        host.settle()
        val form = fragments((host.activity as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<MessageFragment>().single()
        fill(form, "Buyer")
        assertTrue(send(host, form))
        listOf(501, 502).forEach { user ->
            val got = inbox(user).single()
            assertEquals("Is it still for sale?", got["comment"])
            assertEquals("77", got["classified_id"])
            assertEquals("Buyer", got["sender_name"])
        }
        assertTrue(inbox(503).isEmpty())
        assertEquals("", FragmentMessageBinding.bind(form.requireView()).etMessageBox.text.toString())
    }

    @Test
    fun missingRequiredFieldIsRefusedAndAFailedSendShowsADialog() {
        val host = AppHost().launch()
        val form = open(host, form(arrayListOf(seller(504))))
        fill(form, "")
        assertFalse(send(host, form))
        assertTrue(inbox(504).isEmpty())
        AppHost.server.stop()
        try {
            fill(form, "Buyer")
            send(host, form)
        } finally {
            AppHost.server.start()
        }
        assertTrue(inbox(504).isEmpty())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun callEntryDialsThePhoneAndMailEntryWritesAMail() {
        val host = AppHost().launch()
        val picker = open(host, picker(arrayListOf(seller(505)), true))
        val row = row(picker, 0)
        fun choose(index: Int): Intent {
            row.performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
            return shadowOf(host.activity).nextStartedActivity
        }
        val dial = choose(0)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0102030405", dial.dataString)
        val mail = choose(1)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:s505@mail.example", mail.dataString)
    }

    @Test
    fun messageFromTheAdPageToItsOnlyContactGoesWithoutThePicker() {
        // Ad 1004 gets one contact of its seller here (no seeded ad lists its account users).
        val details = StandInData.load().table<Map<String, Map<String, Any?>>>("ad-details")
        val contact = mapOf("id" to 506, "user" to mapOf("id" to 506, "last_name" to "Ann", "first_name" to "Seller", "email" to "s506@mail.example"))
        AppHost.server.data.set("ad-details", details + ("1004" to details["1004"].orEmpty() + ("account_users" to listOf(contact))))
        try {
            fromTheAdPage()
        } finally {
            AppHost.server.data.set("ad-details", details)
        }
    }

    private fun fromTheAdPage() {
        val host = AppHost().launch()
        host.activity.findViewById<AutoCompleteTextView>(R.id.searchBarSearch)!!.apply { setText("Combine harvester Lexion 760") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val results = host.settle().find<SearchResultsFragment>()
        results.onItemClicked(ViewModelProvider(results).get(SearchViewModel::class.java).visibleItems.orEmpty()
            .filterIsInstance<AdSlotState.ClassifiedLoaded>().first { it.classified.id == 1004 })
        host.settle().find<AdActionsSectionFragment>().onActionSelected(AppContainer.services().labelStore().localize(StringKeys.MessageKey.key))
        host.settle()
        assertTrue(fragments((host.activity as FragmentActivity).supportFragmentManager.fragments).none { it is DestinationFragment })
        val form = host.find<MessageFragment>()
        fill(form, "Buyer")
        assertTrue(send(host, form))
        assertEquals(listOf("1004" to "Is it still for sale?"), inbox(506).map { it["classified_id"] to it["comment"] })
    }
}
