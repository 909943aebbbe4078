/*
 * Starts the app cold from an activation link, then checks the server's user and the screens
 * shown. A link with both ids marks the matching user activated and shows a notification fragment.
 * A link with empty ids leaves home showing with no notification. endSession after each test drops
 * the session the container kept.
 */
package jobs.auth

import android.net.Uri
import app.home.HomeFragment
import app.notification.NotificationComponentFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.EndpointsAuth
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class ActivationTest {
    @After
    fun endProcess() = endSession()

    @Test
    fun theActivationLinkActivatesTheAccountOnAColdStartAndTellsSo() {
        val host = AppHost().launch(Uri.parse("https://www.site.example/activation?uid=104&activationUid=5f1c-activation"))
        // The user is found by email in the server data after launch, not by the uid in the link.
        val user = EndpointsAuth.users(AppHost.server.data).first { it["email"] == "new@mail.example" }
        assertEquals(true, user["activated"])
        assertTrue(host.fragments().toString(), host.fragments().any { NotificationComponentFragment::class.java.name in it })
    }

    /** A link without its ids activates nothing: the start goes on to home. */
    @Test
    fun anActivationLinkWithoutIdsStartsOnHome() {
        val host = AppHost().launch(Uri.parse("https://www.site.example/activation?uid=&activationUid="))
        assertTrue(host.find<HomeFragment>().requireView().isShown)
        assertTrue(host.fragments().none { NotificationComponentFragment::class.java.name in it })
    }
}
