/*
 * Follows the forgot-password path from the account tab's login screen. openForgot checks the
 * button's label and the screen's layout before each test. With a known address, a mail must go to
 * it and the dialog must close the screen. With no address, the error text must show and no mail
 * may be sent. label() reads a string key through the app's label store.
 */
package jobs.auth

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.quotation.state.LoginFragment
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import forgot.ForgotFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.EndpointsAuth
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class ForgotPasswordTest {
    @After
    fun endProcess() = endSession()

    private fun openForgot(): Pair<AppHost, ForgotFragment> {
        val host = AppHost().launch().click(R.id.bottombaritem_myaccount)
        val forgotButton = host.find<LoginFragment>().requireView().findViewById<Button>(R.id.forgotButton)!!
        assertEquals(label(StringKeys.ForgotTitle), forgotButton.text.toString())
        forgotButton.performClick()
        host.settle()
        val forgot = host.find<ForgotFragment>()
        // screen() lists the shown items in order; an edit box appears as its id in brackets
        // followed by its text, which is empty here.
        assertEquals(listOf("ForgotTitle", "ForgotSubtitle", "ForgotDescription", "[emailInput]", "ForgotSubmit"), host.screen(forgot.requireView()))
        return host to forgot
    }

    @Test
    fun aKnownAddressGetsTheMailAndTheDialogClosesTheScreen() {
        val (host, forgot) = openForgot()
        forgot.requireView().findViewById<EditText>(R.id.emailInput)!!.setText("pro@mail.example")
        forgot.requireView().findViewById<View>(R.id.submitButton)!!.performClick()
        host.settle()
        // Only the last sent mail is checked, so mails left by earlier steps do not matter.
        assertEquals("pro@mail.example", EndpointsAuth.sentMails(AppHost.server.data).last()["to"])
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        host.settle()
        // Confirming the dialog must remove ForgotFragment from the fragments listed.
        assertFalse(host.fragments().toString(), host.fragments().any { ForgotFragment::class.java.name in it })
    }

    @Test
    fun anEmptyAddressIsRefusedWithTheError() {
        val (host, forgot) = openForgot()
        // The count is taken before the submit, so the check does not depend on mails sent
        // earlier.
        val mails = EndpointsAuth.sentMails(AppHost.server.data).size
        forgot.requireView().findViewById<View>(R.id.submitButton)!!.performClick()
        host.settle()
        val error = forgot.requireView().findViewById<TextView>(R.id.errorText)!!
        assertTrue(error.visibility == View.VISIBLE)
        assertEquals(label(StringKeys.ForgotError), error.text.toString())
        assertEquals(mails, EndpointsAuth.sentMails(AppHost.server.data).size)
    }
}

/**
 * Resolves a StringKeys entry to its localized text through the label store.
 */
internal fun label(key: StringKeys) = AppContainer.services().labelStore().localize(key.key)
