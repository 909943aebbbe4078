/*
 * Opens ads from home search results and checks the ad page in both variants: the sections page
 * (AdDetailFragment) and, with the AdVerticalization remote flag forced to "false", the legacy
 * AdFragment. openFromSearch types a title into the search bar, runs the search and taps the
 * matching row. all() and fragments() walk the fragment tree, so the nested header, gallery,
 * location and shipping fragments can be found. launch() keeps the host in a field so that
 * closePages can pop every back stack after each test.
 */
package jobs.ad

import ad.detail.AdDetailFragment
import ad.detail.AdDetailViewModel
import ad.detail.AdViewModel
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.strings.StringKeys
import app.ui.TitleValueView
import core.AppContainer
import shipping.ShippingServiceFragment
import android.os.Looper
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.dealer2.SearchResultsFragment
import app.location2.AdLocationFragment
import app.ui.AdHeaderFragment
import app.ui.FlashAdFragment
import app.ui.RentalAdHeaderFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mbdiffusion.agriaffaires.R
import gallery.GalleryFragment
import map.ui.MapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppHost
import start.StandInApplication

/** The ad page opened from search results, on both page variants (Feature.AdVerticalization on and off). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class AdPageTest {
    /** Ad id -> its title and the header its type shows. */
    private val ads = listOf(
        Triple(1002, "Tractor MF 5713", RentalAdHeaderFragment::class.java),
        Triple(1003, "Tractor T7.210 flash sale", FlashAdFragment::class.java),
        Triple(1004, "Combine harvester Lexion 760", AdHeaderFragment::class.java),
        Triple(1005, "Combine harvester rental CR8.90", RentalAdHeaderFragment::class.java)
    )

    @Test
    fun eachAdTypeOpensOnTheSectionsPage() {
        val host = launch()
        for ((id, title, header) in ads) {
            val page = openFromSearch(host, id, title) as AdDetailFragment
            // The ad held by the page's view model must be the one tapped: its url ends with the
            // id.
            val ad = ViewModelProvider(page).get(AdDetailViewModel::class.java).currentAd!!
            assertEquals("https://www.example/ads/$id", ad.url.toString())
            // The header is looked for among the page's child fragments at any depth, by the class
            // paired with the id in ads.
            assertTrue("$id: ${fragments(page)}", fragments(page).any { header.isInstance(it) })
            assertTrue("$id: ${host.texts()}", title in host.texts())
        }
    }

    @Test
    fun eachAdTypeOpensOnTheLegacyPage() = withAdVerticalizationOff {
        val host = launch()
        for ((id, title, header) in ads) {
            val page = openFromSearch(host, id, title) as ad.detail.AdFragment
            val ad = ViewModelProvider(page).get(AdViewModel::class.java).currentAd!!
            assertEquals("https://www.example/ads/$id", ad.url.toString())
            assertTrue("$id: ${fragments(page)}", fragments(page).any { header.isInstance(it) })
            assertTrue("$id: ${host.texts()}", title in host.texts())
        }
    }

    @Test
    fun shareSendsTitleSiteTextAndAddress() {
        val host = launch()
        val page = openFromSearch(host, 1002, "Tractor MF 5713") as AdDetailFragment
        // shareMenuItem is private, so it is read by reflection and passed to onMenuItemClick as a
        // tap would pass it.
        val item = AdDetailFragment::class.java.getDeclaredField("shareMenuItem").apply { isAccessible = true }.get(page) as MenuItem
        page.onMenuItemClick(item)
        shadowOf(Looper.getMainLooper()).idle()
        val chooser = shadowOf(host.activity).nextStartedActivity
        // The started intent is a chooser, and the share intent itself travels in its
        // EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The text is split on blank lines; only the first block (title) and the last (ad address)
        // are checked, so blocks between them may change freely.
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!.split("\n\n")
        assertEquals("Tractor MF 5713", text.first())
        assertEquals("https://www.example/ads/1002", text.last())
    }

    @Test
    fun tappingAPhotoOpensTheFullScreenGallery() {
        val host = launch()
        openFromSearch(host, 1002, "Tractor MF 5713")
        // The ad must hold exactly one GalleryFragment; a positive height shows the first pager
        // child was laid out before it is tapped.
        val photo = all(host).filterIsInstance<GalleryFragment>().single().requireView().findViewById<ViewGroup>(R.id.galleryPager)!!.getChildAt(0)
        assertTrue(photo.height > 0)
        photo.performClick()
        host.settle()
        val activity = host.activity as FragmentActivity
        // The full-screen gallery is looked up by tag on the activity's own fragment manager, not
        // inside the ad page.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("GalleryFragment_TAG_FULLSCREEN"))
    }

    @Test
    fun showOnMapOpensTheMapScreen() {
        val host = launch()
        openFromSearch(host, 1002, "Tractor MF 5713")
        all(host).filterIsInstance<AdLocationFragment>().single().onSeeAddressMapClicked()
        host.settle()
        assertTrue(host.fragments().toString(), all(host).any { it is MapFragment && it.isVisible })
    }

    @Test
    fun transportBadgeListsTheAdsCarriers() = withAdVerticalizationOff {
        val host = launch()
        val page = openFromSearch(host, 1002, "Tractor MF 5713")
        // The first child of the partners container is tapped to reach the shipping service
        // screen.
        page.requireView().findViewById<ViewGroup>(R.id.partnersContainer)!!.getChildAt(0).performClick()
        host.settle()
        all(host).filterIsInstance<ShippingServiceFragment>().single().requireView().findViewById<View>(R.id.actionButton)!!.performClick()
        host.settle()
        // ads.AdDetailFragment is a different class from ad.detail.AdDetailFragment; the visible
        // one holds the carriers list.
        val list = all(host).single { it is ads.AdDetailFragment && it.isVisible }.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // Each row is read by its transporterNameTextView entry, and the names are compared in
        // order.
        assertEquals(listOf("Rhone Transports", "Alpes Convois"), host.rows(list).map { it["transporterNameTextView"] })
    }

    @Test
    fun flashAndAuctionCountdownsTick() = withAdVerticalizationOff {
        val host = launch()
        val labels = AppContainer.services().labelStore()
        openFromSearch(host, 1003, "Tractor T7.210 flash sale")
        // Several FlashAdFragment views can exist, so the first countdown that is on screen is the
        // one watched.
        val flash = all(host).filterIsInstance<FlashAdFragment>().map { it.requireView().findViewById<TextView>(R.id.countdownText)!! }.first { it.isShown }
        assertEquals(labels.localize(StringKeys.RemainingTimeKey.key), nextTick(flash))
        // The auction ad's countdown is the value view of the last TitleValueView in its auction
        // section.
        val auction = openFromSearch(host, 1004, "Combine harvester Lexion 760").requireView()
            .findViewById<ViewGroup>(R.id.auctionSection)!!.children.filterIsInstance<TitleValueView>().last().findViewById<TextView>(R.id.tvValue)!!
        assertEquals(labels.localize(StringKeys.AuctionEndsIn.key) + ":\n" + labels.localize(StringKeys.AuctionCountdown.key), nextTick(auction))
    }

    /** Blanks a countdown and waits (real time: the page's timer ticks each second) for its next tick to write it again. */
    private fun nextTick(view: TextView): String {
        assertTrue(view.isShown)
        // Blanking first means any text that comes back was written by a new tick, not left from
        // an earlier one.
        view.text = ""
        // Three seconds spans more than one tick of the one-second timer.
        val end = System.currentTimeMillis() + 3000
        while (view.text.isEmpty() && System.currentTimeMillis() < end) {
            // The main looper is run on each pass so that posted timer updates reach the view.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // An empty string comes back if no tick arrived before the deadline.
        return view.text.toString()
    }

    private var host: AppHost? = null

    private fun launch() = AppHost().launch().also { host = it }

    /** Closes the pages opened, so no countdown of this test ticks into the next one. */
    @After
    fun closePages() {
        // Nothing to close if the test never launched a host or its activity is not a
        // FragmentActivity.
        val activity = host?.activity as? FragmentActivity ?: return
        while (true) {
            // The manager list is rebuilt on each pass, because popping removes fragments along
            // with their child managers.
            val managers = listOf(activity.supportFragmentManager) + all(host!!).filter { it.isAdded }.map { it.childFragmentManager }
            // The activity's manager is tried first, then each added fragment's child manager in
            // tree order; the loop ends once none has back stack entries.
            val manager = managers.firstOrNull { it.backStackEntryCount > 0 } ?: break
            // Popping inclusively from the first entry empties that manager's whole stack in one
            // step.
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /** Searches the title from home, then taps that ad's row in the results. */
    private fun openFromSearch(host: AppHost, id: Int, title: String): Fragment {
        val field = host.activity.findViewById<AutoCompleteTextView>(R.id.searchBarSearch)!!
        field.setText(title)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        host.settle()
        // The last SearchResultsFragment in tree order supplies the results list, and the row is
        // tapped by its title text.
        jobs.search.SearchTest.clickText(host, title, all(host).filterIsInstance<SearchResultsFragment>().last().requireView().findViewById(R.id.rvSearchResults)!!)
        // Returns the last visible ad page of either variant in tree order.
        return all(host).last { (it is AdDetailFragment || it is ad.detail.AdFragment) && it.isVisible }
    }

    /**
     * Depth-first: each child is listed before its own children.
     */
    private fun fragments(root: Fragment): List<Fragment> =
        root.childFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }

    private fun all(host: AppHost): List<Fragment> =
        (host.activity as FragmentActivity).supportFragmentManager.fragments.flatMap { listOf(it) + fragments(it) }

    /** The remote configuration says false for the flag, as a fetched "false" would. */
    private fun withAdVerticalizationOff(block: () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val defaults = FirebaseRemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
            .get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>
        defaults["AdVerticalization"] = "false"
        // finally removes the entry even when the block fails, so the flag does not reach later
        // tests.
        try { block() } finally { defaults.remove("AdVerticalization") }
    }
}
