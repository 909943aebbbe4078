/*
 * Logs users in through the account tab's login screen and checks three things: the session
 * AppContainer holds, the screens shown afterwards and AuthNavigator.requireLogin's callback. The
 * file also holds helpers used across the auth tests. endSession clears the kept session after
 * each test, AppHost.logIn fills and submits the login screen, and AppHost.find walks the fragment
 * tree for a type. Each step settles the host after a tap before any state is read.
 */
package jobs.auth

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.account.ui.AccountFragment
import app.account.ui.SettingsFragment
import app.auth.AuthNavigator
import app.quotation.state.LoginFragment
import app.quotation.state.MultiAccountFragment
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost
import start.StandInApplication
import jobs.account.clickText

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class LoginTest {
    /**
     * A field rather than a local, so the navigator stays referenced for as long as the test
     * instance lives.
     */
    private lateinit var navigator: AuthNavigator

    @After
    fun endProcess() = endSession()

    @Test
    fun accountTabLogsInAProfessionalUserAndShowsMyAds() {
        val host = AppHost().launch().click(R.id.bottombaritem_myaccount)
        host.logIn("pro@mail.example", "pro-pass")
        val session = AppContainer.repositories().sessionRepo.session!!
        // The professional user is expected to end up on account 1002.
        assertEquals(1002, session.selectedAccountId)
        assertTrue(host.fragments().toString(), host.fragments().any { AccountFragment::class.java.name in it })
    }

    @Test
    fun aMultiAccountUserPicksTheSecondAccount() {
        val host = AppHost().launch().click(R.id.bottombaritem_myaccount)
        host.logIn("multi@mail.example", "multi-pass")
        val picker = host.find<MultiAccountFragment>()
        // The picker lists its title key, both account names and the continue button, in screen
        // order.
        assertEquals(listOf("selectAccountTitle", "Brown Tractors", "Brown Harvest Parts", "Continue"), host.screen(picker.requireView()))
        host.clickText("Brown Harvest Parts", picker.requireView())
        picker.requireView().findViewById<View>(R.id.continueButton)!!.performClick()
        host.settle()
        // After Continue, the second account, 1004, is the selected one.
        assertEquals(1004, AppContainer.repositories().sessionRepo.session!!.selectedAccountId)
        assertTrue(host.fragments().toString(), host.fragments().any { AccountFragment::class.java.name in it })
    }

    @Test
    fun loggingOutFromSettingsBringsTheLoginBack() {
        val host = AppHost().launch().click(R.id.bottombaritem_myaccount)
        host.logIn("private@mail.example", "private-pass")
        host.find<SettingsFragment>().requireView().findViewById<View>(R.id.logoutButton)!!.performClick()
        host.settle()
        assertNull(AppContainer.repositories().sessionRepo.session)
        assertTrue(host.fragments().toString(), host.fragments().any { LoginFragment::class.java.name in it })
    }

    @Test
    fun wrongPasswordShowsTheErrorAndKeepsTheUserLoggedOut() {
        val host = AppHost().launch().click(R.id.bottombaritem_myaccount)
        val login = host.logIn("private@mail.example", "not-the-password")
        assertNull(AppContainer.repositories().sessionRepo.session)
        val error = login.requireView().findViewById<TextView>(R.id.errorText)!!.text.toString()
        // A wrong password shows the generic error text.
        assertEquals(AppContainer.services().labelStore().localize(StringKeys.genericError.key), error)
        // The form keeps both typed values, and the error sits between the password field and the
        // remember-me item.
        assertEquals(listOf("loginTitle", "emailLabel", "[emailField]private@mail.example", "passwordLabel",
            "[passwordField]not-the-password", error, "rememberMe", "ForgotTitle", "Log in", "signupHint", "signupButton"),
            host.screen(login.requireView()))
        // The password box must still mask its text after the failed attempt.
        assertTrue(login.requireView().findViewById<EditText>(R.id.passwordField)!!.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun requireLoginRunsTheActionOnceThePrivateUserLoggedIn() {
        val host = AppHost().launch()
        val activity = host.activity as FragmentActivity
        var done = false
        // Held here as the screens that call it hold theirs: the login screen keeps its listener weakly.
        navigator = AuthNavigator(activity)
        // done turns true only if the navigator calls this lambda back, which the assertion below
        // requires after login.
        navigator.requireLogin(activity.supportFragmentManager, activity) { done = true }
        // settle lets the login screen that requireLogin opens appear before logIn looks it up.
        host.settle().logIn("private@mail.example", "private-pass")
        assertTrue(done)
        assertEquals(1001, AppContainer.repositories().sessionRepo.session!!.selectedAccountId)
    }
}

/**
 * A new start is a new process: the session the container kept (a static) from an earlier test in
 * this JVM is dropped, as StandInApplication does not (a kept session makes the next start clear
 * its synced files).
 */
internal fun endSession() {
    AppContainer.repositories().sessionRepo.session = null
}

/** Logs in on the login screen shown (the account tab's or the one AuthNavigator.requireLogin opens). */
internal fun AppHost.logIn(email: String, password: String): LoginFragment {
    val login = find<LoginFragment>()
    login.requireView().findViewById<EditText>(R.id.emailField)!!.setText(email)
    login.requireView().findViewById<EditText>(R.id.passwordField)!!.setText(password)
    login.requireView().findViewById<View>(R.id.loginButton)!!.performClick()
    // settle lets the login request finish before callers read the session or the screen.
    settle()
    // The login fragment is returned so that callers can read a failed attempt's error and fields.
    return login
}

/** The first fragment of type [T] under the front activity, at any depth. */
internal inline fun <reified T : Fragment> AppHost.find(): T = T::class.java.cast(find(T::class.java))

internal fun AppHost.find(type: Class<out Fragment>): Fragment {
    // Searches depth-first in manager order; a fragment of the type is returned without looking
    // inside it, and only added fragments are searched below.
    fun walk(fragments: List<Fragment>): Fragment? = fragments.firstNotNullOfOrNull {
        if (type.isInstance(it)) it else if (it.isAdded) walk(it.childFragmentManager.fragments) else null
    }
    // error() fails the test with the type's name and the listing of fragments.
    return walk((activity as FragmentActivity).supportFragmentManager.fragments) ?: error("no " + type.name + " in " + fragments())
}
