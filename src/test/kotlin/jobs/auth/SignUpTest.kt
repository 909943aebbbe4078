/*
 * Fills the sign-up form reached from the login screen's signup button, then checks the server's
 * users and sent mails. The form is a RecyclerView, so row() scrolls to each candidate position
 * until a bound row holds the FormField with the wanted key. type() and pick() act on that row,
 * and signUp() chains them, ticks the terms box and taps register. Tests compare user counts and
 * the last sent mail before and after, or read the error shown.
 */
package jobs.auth

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.emailchange.ui.EmailChangeFragment
import app.emailchange.ui.SignUpFragment
import app.quotation.state.LoginFragment
import com.mbdiffusion.agriaffaires.R
import form.FormField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import jobs.account.clickText
import selection.SelectionFragment
import standin.EndpointsAuth
import start.AppHost
import start.StandInApplication

/** Sign-up from the account tab's login screen, and the resend-activation screen it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class SignUpTest {
    /**
     * A getter, so every read goes to the current server data.
     */
    private val data get() = AppHost.server.data

    private fun AppHost.openSignUp(): SignUpFragment {
        click(R.id.bottombaritem_myaccount)
        find<LoginFragment>().requireView().findViewById<View>(R.id.signupButton)!!.performClick()
        settle()
        return find()
    }

    /** The form row of the field [code] (or the fixed row at [position]), scrolled into view. */
    private fun AppHost.row(signUp: SignUpFragment, code: String?, position: Int? = null): View {
        val list = signUp.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // A given position is tried alone; otherwise positions 1 to itemCount - 5 are tried,
        // skipping row 0 and the last four rows. With 12 items, that is positions 1 to 7.
        for (at in position?.let { listOf(it) } ?: (1 until list.adapter!!.itemCount - 4)) {
            list.scrollToPosition(at)
            // A short quiet period lets the scrolled-to row bind before its holder is looked up.
            settle(quietMillis = 100)
            // A position whose holder is not bound after scrolling is skipped.
            val view = list.findViewHolderForAdapterPosition(at)?.itemView ?: continue
            // With no code, the row's own view matches first, since views() lists the root before
            // its children.
            val field = views(view).firstOrNull { code == null || it is FormField && it.key?.key() == code }
            if (field != null) return field
        }
        error("no row $code")
    }

    /** Types [text] into the one text box the row shows, as a user can: shown and enabled. */
    private fun AppHost.type(signUp: SignUpFragment, code: String, text: String) =
        views(row(signUp, code)).filterIsInstance<EditText>().single { it.visibility == View.VISIBLE && it.isEnabled }.setText(text)

    /** Taps the row, then the list item titled [title] in the list it opens. */
    private fun AppHost.pick(signUp: SignUpFragment, code: String, title: String) {
        row(signUp, code).performClick()
        settle()
        clickText(title, find<SelectionFragment>().requireView())
    }

    /**
     * Pre-order walk: each view, then its children's subtrees in child order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Fills the form with [email], ticks the terms' box and taps the register button. */
    private fun AppHost.signUp(email: String, lastName: String = "Novak"): SignUpFragment {
        val signUp = openSignUp()
        type(signUp, "email", email)
        type(signUp, "password", "secret-pass")
        type(signUp, "firstName", "Eva")
        type(signUp, "lastName", lastName)
        pick(signUp, "activityDomain", "Farmer")
        pick(signUp, "country", "Germany")
        // The fixed rows are counted from the end: rows - 4 holds the terms checkbox and rows - 2
        // the register button. With 12 items, these are positions 8 and 10.
        val rows = signUp.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount
        row(signUp, null, rows - 4).findViewById<View>(R.id.checkbox)!!.performClick()
        row(signUp, null, rows - 2).findViewById<View>(R.id.signUpRegisterButton)!!.performClick()
        settle()
        return signUp
    }

    @Test
    fun signUpCreatesTheUserAndOpensTheResendActivation() {
        val host = AppHost().launch()
        host.signUp("eva@mail.example")
        val user = EndpointsAuth.users(data).single { it["email"] == "eva@mail.example" }
        // The new user keeps the typed last name, starts not activated, and its first account gets
        // country DE from the Germany pick.
        assertEquals(listOf("Novak", false, "DE"), listOf(user["last_name"], user["activated"],
            ((user["account_users"] as List<Map<String, Any?>>)[0]["account"] as Map<String, Any?>)["country_code"]))
        assertEquals("activation", EndpointsAuth.sentMails(data).last()["kind"])
        assertTrue(host.find<EmailChangeFragment>().requireView().isShown)
    }

    @Test
    fun aMissingMandatoryFieldShowsItsErrorAndNothingIsSent() {
        val host = AppHost().launch()
        val users = EndpointsAuth.users(data).size
        val signUp = host.signUp("eva2@mail.example", lastName = "")
        // An empty last name must stop the form before anything reaches the server: the user count
        // stays the same.
        assertEquals(users, EndpointsAuth.users(data).size)
        // The warning is looked for inside the last name's row, found again by scrolling.
        val warning = views(host.row(signUp, "lastName")).first { it.id == R.id.warningTv } as TextView
        assertTrue(warning.isShown && warning.text.isNotEmpty())
    }

    /** The server refuses an address already used: the refusal is shown over the form. */
    @Test
    fun aRefusedSignUpShowsTheError() {
        val host = AppHost().launch()
        val users = EndpointsAuth.users(data).size
        host.signUp("new@mail.example")
        // A refused sign-up adds no user, and the dialog's texts are read from its decor view.
        assertEquals(users, EndpointsAuth.users(data).size)
        assertEquals(listOf("ErrorTitle", "genericError", "Ok"), host.screen(ShadowDialog.getLatestDialog().window!!.decorView))
    }

    @Test
    fun resendActivationGoesToTheNewAddress() {
        val host = AppHost().launch()
        host.signUp("eva3@mail.example")
        val resend = host.find<EmailChangeFragment>()
        assertEquals(listOf("EmailChangeTitle", "DescriptionPart1\n\nDescriptionPart2", "EmailChangeMessage", "EmailLabel",
            "[emailInput]", "SubmitButton", "Cancel"), host.screen(resend.requireView()))
        // takeIf with !! fails the test if the email box is hidden, instead of typing into it.
        resend.requireView().findViewById<EditText>(R.id.emailInput)!!.takeIf { it.isShown }!!.setText("eva.novak@mail.example")
        resend.requireView().findViewById<View>(R.id.submitButton)!!.performClick()
        host.settle()
        // Exactly one unactivated user must hold the new address.
        assertEquals(1, EndpointsAuth.users(data).count { it["email"] == "eva.novak@mail.example" && it["activated"] == false })
        // The activationUid entry is dropped before comparing, so only the recipient and the kind
        // are checked.
        assertEquals(mapOf("to" to "eva.novak@mail.example", "kind" to "activation"), EndpointsAuth.sentMails(data).last() - "activationUid")
    }
}
