package jobs.account

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import app.strings.StringKeys
import jobs.auth.label
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dealer2.FiltersFragment
import com.google.android.material.tabs.TabLayout
import app.account.ui.AccountAdListingFragment
import app.account.ui.AccountFragment
import app.account.ui.EditAddressFragment
import app.account.ui.EditOptionsFragment
import account.listing.AccountAdListingAdapter
import app.adoption.AdAction
import app.auth.AuthNavigator
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import com.mbdiffusion.agriaffaires.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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

/**
 * My ads of the professional user (102): the direct ads' tab first, then the auction one. On a taller
 * screen: on the default one the stacked rows above the pager leave its list no room (issue 23).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class, qualifiers = "h1000dp")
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

    /** The list page of the ads of [type]. */
    private fun AppHost.page(type: String = "classified-direct"): AccountAdListingFragment =
        find<AccountFragment>().childFragmentManager.fragments.filterIsInstance<AccountAdListingFragment>().first { it.filterKey == type }

    /** The ads the page's list holds, in its order. */
    private fun AppHost.listed(type: String = "classified-direct"): List<ModelMyClassified> =
        (page(type).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as AccountAdListingAdapter).classifieds

    /** The titles of the rows the page's list lays out. */
    private fun AppHost.titles(type: String = "classified-direct"): List<String?> = rows(list(type)).map { it["tvTitle"] }

    private fun AppHost.list(type: String) = page(type).requireView().findViewById<RecyclerView>(R.id.recyclerView)!!

    /** The row of the ad titled [title], scrolled into view. */
    private fun AppHost.row(title: String): View {
        // Under load the page may still be waiting for its first answer.
        repeat(10) { if (listed().none { it.title == title }) settle() }
        val index = listed().indexOfFirst { it.title == title }
        val list = page().requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        list.scrollToPosition(index)
        settle(quietMillis = 100)
        return list.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /** Taps the check box of the row of the ad titled [title]. */
    private fun AppHost.tick(title: String) {
        row(title).findViewById<View>(R.id.checkbox)!!.performClick()
        settle()
    }

    /** Taps the button of [action] in the bottom panel (shown while ads are ticked). */
    private fun AppHost.act(action: AdAction, screen: AccountFragment) =
        clickText(action.key, screen.requireView().findViewById(R.id.bottomPanel)!!)

    @Test
    fun myAdsShowTheUsersAdsByTypeAndSort() {
        val host = AppHost().launch()
        val screen = host.myAds()
        val tabs = screen.requireView().findViewById<TabLayout>(R.id.tabs)!!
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
        assertEquals(label(StringKeys.SelectedAds) + " (1)", screen.requireView().findViewById<TextView>(R.id.selectionNumberTextView)!!.text.toString())
        host.act(AdAction.OfflineAction, screen)
        assertEquals("offline", ad(9101)!!["state"])
        assertEquals("offline", host.row("4WD tractor 120 hp").findViewById<TextView>(R.id.tvState)!!.text.toString())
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
        host.clickText(label(StringKeys.DeactivationButton), host.find<EditOptionsFragment>().requireView())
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

    @Test
    fun statusFilterNarrowsTheList() {
        val host = AppHost().launch()
        val screen = host.myAds()
        assertTrue(screen.requireView().findViewById<View>(R.id.filtersButton)!!.isEnabled)
        host.click(screen, R.id.filtersButton)
        host.find<FiltersFragment>().onItemSelected(0)
        host.settle()
        host.clickText("offline", (host.activity as FragmentActivity).supportFragmentManager.fragments.last().requireView())
        host.click(R.id.b)
        assertEquals(listOf("Seed drill 4 m"), host.titles())
        val filters = screen.requireView().findViewById<View>(R.id.filtersButton)!!
        assertEquals("1", filters.findViewById<android.widget.TextView>(R.id.badge)!!.text.toString())
    }

    /** 57 auction ads, 55 a page: the next page comes below the first, whose last ad stays. */
    @Test
    fun secondPageFollowsTheFirst() {
        val host = AppHost().launch()
        val screen = host.myAds()
        screen.requireView().findViewById<TabLayout>(R.id.tabs)!!.getTabAt(1)!!.select()
        host.settle()
        val auction = "classified-auction"
        assertEquals(55, host.list(auction).adapter!!.itemCount)
        host.list(auction).let { it.scrollToPosition(it.adapter!!.itemCount - 5) }
        host.settle()
        assertEquals(listOf("Combine harvester") + (56 downTo 1).map { "Trailer %02d".format(it) }, host.titles(auction))
        // No loading row is left below the last ad.
        assertEquals(57, host.list(auction).adapter!!.itemCount)
    }

    /** Address and contacts of two ads: Save waits for an address and a contact. */
    @Test
    fun addressAndContactSavedOnceBothChosen() {
        val host = AppHost().launch()
        val screen = host.myAds()
        host.tick("Round baler")
        host.tick("Seed drill 4 m")
        host.act(AdAction.ContactsAction, screen)
        val editor = host.find<EditAddressFragment>().requireView()
        host.clickText("Feldweg 3", editor)
        assertEquals(listOf("Save", "Cancel"), host.screen(editor).takeLast(2))
        assertFalse(editor.findViewById<View>(R.id.saveButton)!!.isEnabled)
        // The contact row (the account's user, 1002), tapped as a whole: its texts sit in the
        // languages block, hidden without languages (the insertion branch mends the row's layout).
        val rows = editor.findViewById<RecyclerView>(R.id.recyclerView)!!
        rows.scrollToPosition(3)
        host.settle()
        rows.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        host.settle()
        host.click(R.id.saveButton)
        assertEquals(listOf(7001, 7001), listOf(9102, 9103).map { (ad(it)!!["address_id"] as Number).toInt() })
        assertEquals(listOf(1002), (ad(9103)!!["contact_ids"] as List<*>).map { (it as Number).toInt() })
        assertTrue(host.fragments().none { "EditAddressFragment" in it })
    }
}
