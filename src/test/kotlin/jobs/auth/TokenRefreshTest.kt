/*
 * Checks through Robolectric that an expired session token is replaced and the account's ad list
 * request is repeated. The test seeds the account-ads table and logs in from the account tab. It
 * then marks the current token as expired in the server's token table and removes one ad. Finally
 * it refreshes the list and checks both the session token and the rows shown.
 */
package jobs.auth

import app.account.ui.AccountAdListingFragment
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.EndpointsAuth
import standin.StandInData
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class TokenRefreshTest {
    @Test
    fun anExpiredTokenIsRefreshedAndTheMyAdsCallRetried() {
        // Seeds a fresh copy of account-ads, because the removal below edits this table in place.
        AppHost.server.data.set("account-ads", StandInData.load().table("account-ads"))
        val host = AppHost().launch().click(R.id.bottombaritem_myaccount)
        host.logIn("pro@mail.example", "pro-pass")
        val expired = AppContainer.repositories().sessionRepo.session!!.token
        // Setting expires to 0 on the server's entry for the current token makes the server treat
        // it as expired; getValue fails the test at once if the server has no entry for that
        // token.
        EndpointsAuth.tokens(AppHost.server.data).getValue(expired)["expires"] = 0L
        // The retried call's answer replaces the list: the stand-in no longer holds the baler.
        AppHost.server.data.table<MutableMap<String, MutableList<Map<String, Any?>>>>("account-ads").getValue("102")
            .removeAll { it["title"] == "Round baler" }
        val page = host.find<AccountAdListingFragment>()
        // onRefresh is called directly rather than through a swipe, so the ads request starts with
        // the expired token; settle then runs the token refresh and the retried call to
        // completion.
        page.onRefresh()
        host.settle()
        // A token that differs from the expired one shows that the session repository took a
        // refreshed token.
        assertNotEquals(expired, AppContainer.repositories().sessionRepo.session!!.token)
        // Only the two ads left after the removal are shown, so the rows come from the retried
        // call's answer.
        assertEquals(listOf("4WD tractor 120 hp", "Seed drill 4 m"), host.rows(page.requireView().findViewById(R.id.recyclerView)!!).mapNotNull { it["tvTitle"] })
    }
}
