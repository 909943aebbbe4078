package jobs.account

import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.account.ui.AccountAdListingFragment
import app.account.ui.AccountFragment
import app.account.ui.EditOptionsFragment
import account.listing.AccountAdListingAdapter
import app.adoption.AdAction
import app.auth.AuthNavigator
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import com.mbdiffusion.agriaffaires.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import selection.SelectionFragment
import standin.StandInData
import start.AppHost
import start.StandInApplication

/** My ads of the professional user (102): the direct ads' tab first, then the auction one. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class MyAdsTest {
    @Before
    fun freshAds() = AppHost.server.data.set("account-ads", StandInData.load().table("account-ads"))

    /** The next test starts logged out, as after the settings' logout. */
    @After
    fun logOut() = AuthNavigator.logout()

    private fun ad(id: Int): Map<String, Any?>? =
        AppHost.server.data.table<Map<String, List<Map<String, Any?>>>>("account-ads").getValue("102")
            .firstOrNull { (it["id"] as Number).toInt() == id }

    private fun AppHost.myAds(): AccountFragment = logInOnAccountTab("pro@mail.example", "pro-pass").find()

    private fun AppHost.page(): AccountAdListingFragment = find()

    /** The ads the page's list holds, in its order. */
    private fun AppHost.listed(): List<ModelMyClassified> =
        (page().requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as AccountAdListingAdapter).classifieds

    private fun AppHost.titles(): List<String?> = listed().map { it.title }

    /** Ticks the row of the ad titled [title], as its check box does. */
    private fun AppHost.tick(title: String) {
        val index = listed().indexOfFirst { it.title == title }
        page().onCheckboxChanged(listed()[index], index, true)
        settle()
    }

    /** The bottom bar's action, as its option button hands it to the screen. */
    private fun AppHost.act(action: AdAction, screen: AccountFragment) {
        screen.onOptionSelected(action)
        settle()
    }

    @Test
    fun myAdsShowTheUsersAdsByTypeAndSort() {
        val host = AppHost().launch()
        val screen = host.myAds()
        val tabs = screen.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)!!
        assertEquals(listOf("Classified-direct", "Classified-auction"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Round baler", "4WD tractor 120 hp", "Seed drill 4 m"), host.titles())
        host.page().openSelection()
        host.settle()
        host.clickText("price-asc", host.find<SelectionFragment>().requireView())
        assertEquals(listOf("Seed drill 4 m", "Round baler", "4WD tractor 120 hp"), host.titles())
    }

    @Test
    fun adsGoOfflineAndOnline() {
        val host = AppHost().launch()
        val screen = host.myAds()
        host.tick("4WD tractor 120 hp")
        host.act(AdAction.OfflineAction, screen)
        assertEquals("offline", ad(9101)!!["state"])
        host.tick("Seed drill 4 m")
        host.act(AdAction.OnlineAction, screen)
        assertEquals("online", ad(9103)!!["state"])
    }

    @Test
    fun adIsDeletedOnceConfirmed() {
        val host = AppHost().launch()
        val screen = host.myAds()
        host.tick("Round baler")
        host.act(AdAction.DeleteAction, screen)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle()
        assertNull(ad(9102))
        assertEquals(listOf("4WD tractor 120 hp", "Seed drill 4 m"), host.titles())
    }

    @Test
    fun optionTurnedOffOnceConfirmed() {
        val host = AppHost().launch()
        val screen = host.myAds()
        host.click(screen, R.id.selectAllIcon)
        host.act(AdAction.OptionsAction, screen)
        // The options page lists the active option of the tractor (9101) to turn off, below its title rows.
        host.find<EditOptionsFragment>().onDeleteClicked(2)
        host.settle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle()
        assertEquals(emptyList<Any?>(), ad(9101)!!["active_options"])
    }

    @Test
    fun renewMovesEveryAdsEndDate() {
        val host = AppHost().launch()
        val screen = host.myAds()
        host.click(screen, R.id.confirmButton)
        assertEquals(listOf("02/09/2026", "10/09/2026", "15/07/2026", "20/08/2026"), listOf(9101, 9102, 9103, 9104).map { ad(it)!!["end_date"] })
    }
}
