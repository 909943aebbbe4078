/*
 * Drives the contact-us forms end to end on a launched AppHost and checks what reaches the
 * server's "account-contact-messages" table. Each test opens a form from the settings, after a
 * login, or from an ad's shipping screen. It fills fields with type and pick, then press taps the
 * toolbar send item and returns the texts of the dialogs still showing. The sent count is taken
 * before sending and drop(before) isolates the new entry, so messages from earlier tests don't
 * interfere. endSession runs after each test.
 */
package jobs.account

import android.view.View
import shipping.ShippingServiceFragment
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.fragment.app.Fragment
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import features.Feature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import jobs.auth.endSession
import jobs.transport.openShipping
import selection.SelectionFragment
import start.AppHost
import start.StandInApplication
import app.account.ui.ContactUsFragment as ContactUsV1
import app.quotation.state.MultiAccountFragment
import contactus.ContactUsFragment as ContactUsV2

/** Contact us: from the settings (v2 as shipped, logged out and in; v1) and v2 as transporter registration from an ad's shipping screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class ContactUsTest {
    @After
    fun endProcess() = endSession()

    /**
     * A missing table reads as an empty list, so the count before the first send is 0.
     */
    private fun sent(): List<Map<String, Any?>> =
        AppHost.server.data.table<List<Map<String, Any?>>?>("account-contact-messages").orEmpty()

    /**
     * Keys are localized through the label store, so assertions match whatever text the app shows
     * for them.
     */
    private fun label(key: StringKeys) = AppContainer.services().labelStore().localize(key.key)

    /** The toolbar's shown item labelled [key]. */
    private fun AppHost.sendItem(key: StringKeys): View = views<ActionMenuItemView>().last { it.text == label(key) }

    /** Taps the shown send item; answers the messages of the dialogs then shown. */
    private fun AppHost.press(key: StringKeys): List<String> {
        // settle lets the send complete and its dialog appear. Only dialogs still showing are
        // kept. A dialog without a message view yields the text "null", because toString is called
        // on a null.
        sendItem(key).performClick()
        settle()
        return ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.findViewById<TextView>(android.R.id.message)?.text.toString() }
    }

    /** Opens the picker of the row [id] (v1: the row itself, v2: its select container), then picks [text]. */
    private fun AppHost.pick(fragment: Fragment, id: Int, text: String) {
        // A v2 row holds a selectContainer that opens the picker. A v1 row has none, so the row
        // itself is clicked.
        val row = fragment.requireView().findViewById<View>(id)!!
        (row.findViewById<View>(R.id.selectContainer) ?: row).performClick()
        settle()
        // The text is searched for only inside the SelectionFragment, so a matching label
        // elsewhere on screen is not clicked.
        clickText(text, find<SelectionFragment>().requireView())
    }

    /**
     * v2 ids name wrapper components, so the first shown EditText under the view is used. If that
     * field is hidden, first() throws.
     */
    private fun Fragment.type(id: Int, text: String) =
        (views(requireView().findViewById(id)!!, EditText::class.java).first() as EditText).setText(text)

    /** Fills what v2 asks of a logged-in user: the subject, service 4 and the message. */
    private fun AppHost.fillLoggedInForm(form: Fragment) {
        // A logged-in user's contact details come from the account, so only the subject, service
        // and message are filled. The final settle lets the form re-check itself.
        form.type(R.id.inquiry, "Invoice")
        pick(form, R.id.contactServiceSelectComponent, "service-4")
        form.type(R.id.message, "Please call me")
        settle()
    }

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
        // The message is required: without it the send item stays off and nothing is sent.
        assertFalse(host.sendItem(StringKeys.REVIEW_SELLER).isEnabled)
        // The count is taken before the last field is filled, so drop(before) holds only the
        // message this send adds.
        val before = sent().size
        form.type(R.id.message, "Please call me")
        host.settle()
        assertTrue(host.sendItem(StringKeys.REVIEW_SELLER).isEnabled)
        // Exactly one dialog is expected, carrying the localized ContactSent text.
        assertEquals(listOf(label(StringKeys.ContactSent)), host.press(StringKeys.REVIEW_SELLER))
        val message = sent().drop(before).single()
        // "service-2" is sent as service_id "2", and the pick "France" arrives as country_code
        // "FR".
        assertEquals("2", message["service_id"])
        assertEquals(listOf("Invoice", "Please call me", "Jo Doe", "jo@mail.example", "0100000000", "FR"),
            listOf("title", "content", "name", "email", "phone", "country_code").map { message[it] })
    }

    @Test
    fun contactUsV1LoggedInSendsOnceTheLastPickCompletesTheForm() {
        val host = AppHost().launch()
        host.logInOnAccountTab("pro@mail.example", "pro-pass")
        // The settings open v1 when Feature.NewContactUs is off.
        val repo = AppContainer.features()
        // Reflection reaches the repository's private toggle map. It is replaced with a copy in
        // which NewContactUs is false, and this must happen before the settings open.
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
        form.type(R.id.etMessageBox, "Please call me")
        host.pick(form, R.id.layoutActivityDomain, "Farmer")
        host.pick(form, R.id.layoutCountry, "France")
        // The subject is not picked yet, so the form is incomplete and Send stays disabled.
        assertFalse(host.sendItem(StringKeys.Send).isEnabled)
        val before = sent().size
        // Picking the "2156" row completes the form. It is expected to send service_id "7".
        host.pick(form, R.id.layoutSubject, "2156")
        assertTrue(host.sendItem(StringKeys.Send).isEnabled)
        assertEquals(listOf(label(StringKeys.SendSuccess)), host.press(StringKeys.Send))
        val message = sent().drop(before).single()
        assertEquals("7", message["service_id"])
        // Numbers stored in the table may be of any Number type, so they are converted to Int
        // before comparing, while strings pass through unchanged.
        assertEquals(listOf("Invoice", "Please call me", "Jo Doe", 1, "FR"),
            listOf("title", "content", "name", "activity_domain_id", "country_code").map { (message[it] as? Number)?.toInt() ?: message[it] })
    }

    /** Logged in, v2 asks only for the service, subject and message; the rest is the user's contact infos. */
    @Test
    fun contactUsV2LoggedInSendsTheUsersContactInfos() {
        val host = AppHost().launch()
        // A private user's account tab is the settings page.
        host.logInOnAccountTab("private@mail.example", "private-pass")
        // For a private user the account tab already shows SettingsFragment, so no toolbar step is
        // needed.
        host.click(host.find<app.account.ui.SettingsFragment>(), R.id.contactRow)
        val form = host.find<ContactUsV2>()
        // The name field is hidden. The account's email and phone are shown instead as one text
        // joined by a newline.
        assertFalse(form.requireView().findViewById<View>(R.id.contactNameEditTextComponent)!!.isShown)
        assertTrue("private@mail.example\n+33 1 00 00 01 01" in host.texts())
        host.fillLoggedInForm(form)
        val before = sent().size
        assertEquals(listOf(label(StringKeys.ContactSent)), host.press(StringKeys.REVIEW_SELLER))
        val message = sent().drop(before).single()
        // Name, email, phone, activity and country all come from the account. Only the service,
        // subject and message were typed.
        assertEquals(listOf("4", "Invoice", "Please call me", "Paul Martin", "private@mail.example", "+33 1 00 00 01 01", 1, "FR"),
            listOf("service_id", "title", "content", "name", "email", "phone", "activity_domain_id", "country_code")
                .map { (message[it] as? Number)?.toInt() ?: message[it] })
    }

    /** Logged in without contact infos on the server, the send ends on the error and sends nothing. */
    @Test
    fun contactUsV2LoggedInWithoutContactInfosShowsTheError() {
        val host = AppHost().launch()
        host.logInOnAccountTab("multi@mail.example", "multi-pass")
        // This login offers several accounts. One has to be chosen and confirmed before the
        // settings can open.
        val picker = host.find<MultiAccountFragment>()
        host.clickText("Brown Tractors", picker.requireView())
        host.click(picker, R.id.continueButton)
        host.click(host.openSettings(), R.id.contactRow)
        val form = host.find<ContactUsV2>()
        host.fillLoggedInForm(form)
        val before = sent().size
        // The error dialog shows and the table size is unchanged, so nothing was stored.
        assertEquals(listOf(label(StringKeys.ContactError)), host.press(StringKeys.REVIEW_SELLER))
        assertEquals(before, sent().size)
    }

    /** The shipping screen of an ad (its transport badge tapped) offers the transporter registration: v2 without a service. */
    @Test
    fun transporterRegistrationSendsToTheFirstService() {
        val host = openShipping()
        val shipping = host.find<ShippingServiceFragment>().requireView()
        // The generic R.id.button is looked up inside the registration component, so the right
        // button is found.
        shipping.findViewById<View>(R.id.carrierRegistrationComponent)!!.findViewById<View>(R.id.button)!!.performClick()
        host.settle()
        val form = host.find<ContactUsV2>()
        form.type(R.id.contactNameEditTextComponent, "Jo Doe")
        form.type(R.id.contactEmailEditTextComponent, "jo@mail.example")
        form.type(R.id.contactPhoneEditTextComponent, "0100000000")
        host.pick(form, R.id.contactActivitySelectComponent, "Farmer")
        host.pick(form, R.id.contactCountrySelectComponent, "France")
        host.settle()
        val before = sent().size
        // No service, subject or message was entered, yet the send is expected to succeed.
        assertEquals(listOf(label(StringKeys.ContactSent)), host.press(StringKeys.REVIEW_SELLER))
        val message = sent().drop(before).single()
        // Subject and message come written (their labels' keys here).
        val labels = AppContainer.services().labelStore()
        // service_id "1" is expected even though no service was picked. The title and content are
        // the localized registration subject and message.
        assertEquals(listOf("1", labels.localize(StringKeys.TransporterRegistrationSubject.key), labels.localize(StringKeys.TransporterRegistrationMessage.key), "Jo Doe"),
            listOf("service_id", "title", "content", "name").map { message[it] })
    }
}
