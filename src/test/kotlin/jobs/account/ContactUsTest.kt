package jobs.account

import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import features.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import selection.SelectionFragment
import start.AppHost
import start.StandInApplication
import app.account.ui.ContactUsFragment as ContactUsV1
import contactus.ContactUsFragment as ContactUsV2

/** Contact us from the settings, logged out: v2 (Feature.NewContactUs, as shipped) and v1. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class ContactUsTest {
    private fun sent(): List<Map<String, Any?>> =
        AppHost.server.data.table<List<Map<String, Any?>>?>("account-contact-messages").orEmpty()

    private fun AppHost.sendItem(label: String): MenuItem =
        views<Toolbar>().flatMap { t -> (0 until t.menu.size()).map { t.menu.getItem(it) } }.first { it.title == label }

    private fun AppHost.press(item: MenuItem) {
        views<Toolbar>().first { t -> t.menu.findItem(item.itemId) === item }.menu.performIdentifierAction(item.itemId, 0)
        settle()
    }

    /** Opens the picker of the row [id] (v1: the row itself, v2: its select container), then picks [text]. */
    private fun AppHost.pick(fragment: Fragment, id: Int, text: String) {
        val row = fragment.requireView().findViewById<View>(id)!!
        (row.findViewById<View>(R.id.selectContainer) ?: row).performClick()
        settle()
        clickText(text, find<SelectionFragment>().requireView())
    }

    private fun Fragment.type(id: Int, text: String) =
        (views(requireView().findViewById(id)!!, EditText::class.java).first() as EditText).setText(text)

    @Test
    fun contactUsV2SendsTheFilledFormAndRefusesAnEmptyMessage() {
        val host = AppHost().launch()
        host.click(host.openSettings(), R.id.contactRow)
        val form = host.find<ContactUsV2>()
        form.type(R.id.contactNameEditTextComponent, "Jo Doe")
        form.type(R.id.contactEmailEditTextComponent, "jo@mail.example")
        form.type(R.id.contactPhoneEditTextComponent, "0100000000")
        form.type(R.id.inquiry, "Invoice")
        host.pick(form, R.id.contactActivitySelectComponent, "Farmer")
        host.pick(form, R.id.contactServiceSelectComponent, "service-2")
        host.pick(form, R.id.contactCountrySelectComponent, "France")
        host.settle()
        val send = host.sendItem(AppContainer.services().labelStore().localize(StringKeys.REVIEW_SELLER.key))
        // The message is required: without it the send item stays off and nothing is sent.
        assertFalse(send.isEnabled)
        val before = sent().size
        form.type(R.id.message, "Please call me")
        host.settle()
        assertTrue(send.isEnabled)
        host.press(send)
        val message = sent().drop(before).single()
        assertEquals("2", message["service_id"])
        assertEquals(listOf("Invoice", "Please call me", "Jo Doe", "jo@mail.example", "0100000000"),
            listOf("title", "content", "name", "email", "phone").map { message[it] })
    }

    @Test
    fun contactUsV1SendsTheFilledFormAndRefusesAnEmptyMessage() {
        val host = AppHost().launch()
        // The settings open v1 when Feature.NewContactUs is off.
        val repo = AppContainer.features()
        val toggles = repo.javaClass.getDeclaredField("featureTogglesDataService").apply { isAccessible = true }.get(repo)
        toggles.javaClass.getDeclaredField("toggles").apply { isAccessible = true }.let {
            @Suppress("UNCHECKED_CAST")
            it.set(toggles, it.get(toggles) as Map<String, Boolean> + (Feature.NewContactUs.key to false))
        }
        host.click(host.openSettings(), R.id.contactRow)
        val form = host.find<ContactUsV1>()
        form.type(R.id.etObject, "Invoice")
        form.type(R.id.etNameSendEmail, "Jo Doe")
        form.type(R.id.etEmailSendEmail, "jo@mail.example")
        form.type(R.id.etPhoneNumberSendEmail, "0100000000")
        host.pick(form, R.id.layoutSubject, "2156")
        host.pick(form, R.id.layoutActivityDomain, "Farmer")
        host.pick(form, R.id.layoutCountry, "France")
        val send = host.sendItem(AppContainer.services().labelStore().localize(StringKeys.Send.key))
        assertFalse(send.isEnabled)
        val before = sent().size
        form.type(R.id.etMessageBox, "Please call me")
        assertTrue(send.isEnabled)
        host.press(send)
        val message = sent().drop(before).single()
        assertEquals("7", message["service_id"])
        assertEquals(listOf("Invoice", "Please call me", "Jo Doe", 1, "FR"),
            listOf("title", "content", "name", "activity_domain_id", "country_code").map { (message[it] as? Number)?.toInt() ?: message[it] })
    }
}
