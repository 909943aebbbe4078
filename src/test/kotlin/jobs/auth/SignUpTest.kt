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
import form.FieldValue
import form.FormField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.EndpointsAuth
import start.AppHost
import start.StandInApplication

/** Sign-up from the account tab's login screen, and the resend-activation screen it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class SignUpTest {
    private val data get() = AppHost.server.data

    private fun AppHost.openSignUp(): SignUpFragment {
        click(R.id.bottombaritem_myaccount)
        find<LoginFragment>().requireView().findViewById<View>(R.id.signupButton)!!.performClick()
        settle()
        return find()
    }

    /** The form row of the field [code], scrolled into view. */
    private fun AppHost.row(signUp: SignUpFragment, code: String): FormField {
        val list = signUp.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        for (position in 1 until list.adapter!!.itemCount - 4) {
            list.scrollToPosition(position)
            settle(quietMillis = 100)
            val view = list.findViewHolderForAdapterPosition(position)?.itemView
            val field = generateSequence(listOf(view)) { it.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
                .flatten().firstOrNull { it is FormField && it.key?.key() == code } as FormField?
            if (field != null) return field
        }
        error("no row $code")
    }

    /** Hands [text] to the form as the row's text watcher does (rows are recycled while scrolling, so no typing). */
    private fun AppHost.type(signUp: SignUpFragment, code: String, text: String) {
        val row = row(signUp, code)
        row.listener!!.onValueChanged(row.key!!, FieldValue.Text(text, text))
    }

    /** Picks the list item titled [title] in the row, as the picker hands it back. */
    private fun AppHost.pick(signUp: SignUpFragment, code: String, title: String) {
        val row = row(signUp, code)
        row.listener!!.onValueChanged(row.key!!, FieldValue.ItemValue(row.key!!.items()!!.first { it.title == title }))
        settle()
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Fills the form with [email], accepts the terms (the conditions row's call) and registers. */
    private fun AppHost.signUp(email: String, lastName: String = "Novak"): SignUpFragment {
        val signUp = openSignUp()
        type(signUp, "email", email)
        type(signUp, "password", "secret-pass")
        type(signUp, "firstName", "Eva")
        type(signUp, "lastName", lastName)
        pick(signUp, "activityDomain", "Farmer")
        pick(signUp, "country", "Germany")
        val list = signUp.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        signUp.onSelectionChanged(list.adapter!!.itemCount - 4)
        signUp.onRegisterPressed()
        settle()
        return signUp
    }

    @Test
    fun signUpCreatesTheUserAndOpensTheResendActivation() {
        val host = AppHost().launch()
        host.signUp("eva@mail.example")
        val user = EndpointsAuth.users(data).single { it["email"] == "eva@mail.example" }
        assertEquals(listOf("Novak", false, "DE"), listOf(user["last_name"], user["activated"],
            ((user["account_users"] as List<Map<String, Any?>>)[0]["account"] as Map<String, Any?>)["country_code"]))
        assertEquals("activation", EndpointsAuth.sentMails(data).last()["kind"])
        host.find<EmailChangeFragment>()
    }

    @Test
    fun aMissingMandatoryFieldShowsItsErrorAndNothingIsSent() {
        val host = AppHost().launch()
        val users = EndpointsAuth.users(data).size
        val signUp = host.signUp("eva2@mail.example", lastName = "")
        assertEquals(users, EndpointsAuth.users(data).size)
        val warning = views(host.row(signUp, "lastName") as View).first { it.id == R.id.warningTv } as TextView
        assertTrue(warning.isShown && warning.text.isNotEmpty())
    }

    @Test
    fun resendActivationGoesToTheNewAddress() {
        val host = AppHost().launch()
        host.signUp("eva3@mail.example")
        val resend = host.find<EmailChangeFragment>()
        resend.requireView().findViewById<EditText>(R.id.emailInput)!!.setText("eva.novak@mail.example")
        resend.requireView().findViewById<View>(R.id.submitButton)!!.performClick()
        host.settle()
        assertEquals(1, EndpointsAuth.users(data).count { it["email"] == "eva.novak@mail.example" && it["activated"] == false })
        assertEquals(mapOf("to" to "eva.novak@mail.example", "kind" to "activation"), EndpointsAuth.sentMails(data).last() - "activationUid")
    }
}
