/*
 * Robolectric tests of push notifications and device token registration. Launch extras carry a
 * JSON payload whose type selects what the app does: an unknown type shows the error dialog, a
 * message sends a logged-out user to the login and then to the message, and an alert opens its
 * search results. Logging in adds the device to the server's push-registrations table, and logging
 * out removes it again. DeviceToken shadows FirebaseMessaging, whose package is instrumented in
 * Config, so getInstance and getToken work without a network and the token is always TOKEN.
 */
package jobs.push

import android.app.AlertDialog
import app.auth.AuthNavigator
import app.dealer2.SearchResultsFragment
import app.messages2.MessageDetailsFragment
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import jobs.auth.endSession
import jobs.auth.logIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class, shadows = [DeviceToken::class], instrumentedPackages = ["com.google.firebase.messaging"])
class PushTest {
    @After
    fun endProcess() = endSession()

    @Test
    fun aNotificationOfUnknownTypeShowsTheErrorDialog() {
        // The payload's type matches no known notification.
        AppHost().launch(extras = mapOf("payload" to """{"type":"Unknown","id":"1"}"""))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
    }

    @Test
    fun theDeviceTokenIsRegisteredOnLoginAndRemovedOnLogout() {
        val host = AppHost().launch().click(R.id.bottombaritem_myaccount)
        host.logIn("private@mail.example", "private-pass")
        // The registration is expected under the logged-in user's id as a string.
        val userId = AppContainer.repositories().sessionRepo.session!!.mainUser!!.userID.toString()
        // Exactly one registration: this user with the shadowed device token.
        assertEquals(listOf(userId to DeviceToken.TOKEN), registrations())
        AuthNavigator.logout()
        host.settle()
        // Logging out removes the registration again.
        assertEquals(emptyList<Pair<String?, String?>>(), registrations())
    }

    @Test
    fun aMessageNotificationAsksALoggedOutUserToLogInThenOpensTheMessage() {
        // Launched logged out with a message payload, the app asks for the login first.
        val host = AppHost().launch(extras = mapOf("payload" to """{"type":"Message","messageId":"1"}"""))
        host.logIn("pro@mail.example", "pro-pass")
        assertTrue(host.fragments().toString(), host.fragments().any { MessageDetailsFragment::class.java.name in it })
    }

    @Test
    fun aSavedSearchNotificationOpensItsResults() {
        val host = AppHost().launch().click(R.id.bottombaritem_myaccount)
        host.logIn("private@mail.example", "private-pass")
        // Relaunches the same host with an alert payload for saved search 1.
        host.launch(extras = mapOf("payload" to """{"type":"Alert","id":"1"}"""))
        assertTrue(host.fragments().toString(), host.fragments().any { SearchResultsFragment::class.java.name in it })
    }

    /**
     * A missing table reads as null and counts as no registrations; each entry is paired as user
     * and device.
     */
    private fun registrations() = AppHost.server.data.table<List<Map<String, String>>?>("push-registrations").orEmpty()
        .map { it["user"] to it["device"] }
}

/**
 * The device's push token service under the host: Firebase can't reach its servers here, so the
 * device hands out one token, as Firebase Cloud Messaging would.
 */
@Implements(FirebaseMessaging::class)
class DeviceToken {
    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(TOKEN)

    companion object {
        const val TOKEN = "device-token-1"

        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseMessaging = Shadow.newInstanceOf(FirebaseMessaging::class.java)
    }
}
