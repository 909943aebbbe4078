/*
 * Robolectric tests of favourites: a logged-out user toggles an ad's favourite from its page, the
 * favourites tab sends a logged-out user to the login, and a logged-in user lists, opens and
 * removes favourites. Before each test the favourites-selection table is reseeded, and after each
 * test the session ends, so runs don't share state. Assertions read that table back through
 * selection and read the shown rows through SearchTest.titles. The companion's ad, openAd and
 * clickMenu build an ad from the classifieds table and open its page, and other tests can call
 * them too.
 */
package jobs.favourites

import ad.detail.AdDetailFragment
import android.view.MenuItem
import alerts.FavoritesFragment
import android.app.AlertDialog
import app.adoption.AdSlotState
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import androidx.fragment.app.FragmentActivity
import app.livedata.FragmentNavigator
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import network.MoshiHolder
import app.quotation.state.LoginFragment
import jobs.auth.endSession
import jobs.auth.find
import jobs.auth.logIn
import com.mbdiffusion.agriaffaires.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer
import start.AppHost
import start.StandInApplication
import ui.navigation.NavigationFragment

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class FavouritesTest {
    /**
     * A getter, not a stored value: each read goes back to AppHost.server.data.
     */
    private val data get() = AppHost.server.data

    @Before
    fun seedSelection() = data.set("favourites-selection", mapOf("guest" to emptyList<Int>(), "1001" to listOf(1004, 1001)))

    @After
    fun endProcess() = endSession()

    @Test
    fun loggedOutTheAdPageAddsThenRemovesTheFavourite() {
        val host = AppHost().launch()
        // Opens ad 1002, which no seeded selection holds, so the first tap has to add it.
        val page = openAd(host, 1002)
        page.clickMenu("favoriteMenuItem")
        // Settles so the toggle's request reaches the server data before the table is read.
        host.settle()
        assertEquals(listOf(1002), selection("guest"))
        page.clickMenu("favoriteMenuItem")
        host.settle()
        assertEquals(emptyList<Int>(), selection("guest"))
    }

    @Test
    fun loggedOutTheFavouritesTabAsksForTheLoginAndStaysOnHome() {
        val host = AppHost().launch().click(R.id.bottombaritem_favorite)
        // The fragment list doubles as the failure message; LoginFragment is matched by its class
        // name inside those entries.
        assertTrue(host.fragments().toString(), host.fragments().any { LoginFragment::class.java.name in it })
        assertTrue(host.fragments().none { alerts.MainFragment::class.java.name in it })
    }

    @Test
    fun loggedInTheFavouritesTabListsTheFavouritesAndOpensOne() {
        val host = AppHost().launch().click(R.id.bottombaritem_favorite)
        host.logIn("private@mail.example", "private-pass")
        // Logged in from the search tab, the bar stays there (MainFragment.onLoginStateChanged): tap again.
        host.click(R.id.bottombaritem_favorite)
        // Traced with the last test: removing 1001 leaves only the second title, so the rows come
        // in the reverse of the stored order [1004, 1001].
        assertEquals(listOf("Tractor 6155R", "Combine harvester Lexion 760"), rows(host))
        // Calls the list's click handler with a loaded slot for ad 1004 instead of tapping a row.
        host.find<FavoritesFragment>().onItemClicked(AdSlotState.ClassifiedLoaded(ad(1004)))
        host.settle()
        // The lookup itself is the check that the ad page opened.
        host.find<AdDetailFragment>()
    }

    @Test
    fun loggedInTheListRemovesAFavouriteOnceConfirmed() {
        val host = AppHost().launch().click(R.id.bottombaritem_favorite)
        host.logIn("private@mail.example", "private-pass")
        // Logged in from the search tab, the bar stays there (MainFragment.onLoginStateChanged): tap again.
        host.click(R.id.bottombaritem_favorite)
        focusWindow(host)
        // Opens the confirm dialog; the removal happens only on its positive button, pressed next.
        host.find<FavoritesFragment>().onFavoriteClicked(AdSlotState.ClassifiedLoaded(ad(1001)))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle()
        // Dropping 1001 from [1004, 1001] leaves [1004].
        assertEquals(listOf(1004), selection("1001"))
        assertEquals(listOf("Combine harvester Lexion 760"), rows(host))
    }

    /**
     * Stored numbers come back as Number, so each is turned into an Int to compare with Int lists;
     * !! fails the test if the owner has no entry.
     */
    private fun selection(owner: String) =
        data.table<Map<String, List<Number>>>("favourites-selection")[owner]!!.map { it.toInt() }

    /** The titles of the rows the favourites list lays out. */
    private fun rows(host: AppHost) = jobs.search.SearchTest.titles(host, host.find<FavoritesFragment>().requireView().findViewById(R.id.favoriteRecyclerView)!!)

    /** Gives the front window the focus a device's window has once shown (the list asks before confirming). */
    private fun focusWindow(host: AppHost) {
        // Reflection reaches the decor view's hidden ViewRootImpl and tells it the window gained
        // focus; the primitive boolean parameter type is what lets the method lookup match.
        val root = ReflectionHelpers.callInstanceMethod<Any>(host.activity.window.decorView, "getViewRootImpl")
        ReflectionHelpers.callInstanceMethod<Any>(root, "windowFocusChanged", ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        host.settle()
    }

    companion object {
        /** The ad [id] of the stand-in, read as the app reads classified/{id}.json. */
        fun ad(id: Int): ModelClassified = MoshiHolder.instance.moshi().adapter(ModelClassified::class.java)
            .fromJson(StandInServer.anyAdapter.toJson(AppHost.server.data.table<Map<String, Any?>>("classifieds")["$id"]))!!

        /** Opens the ad page as a list of the home tab does: into the tab's split screen, under AdFragment_TAG. */
        fun openAd(host: AppHost, id: Int): AdDetailFragment {
            val activity = host.activity as FragmentActivity
            // The home tab's split screen has to exist under HomeFragment_TAG; !! fails the test
            // otherwise.
            val split = activity.supportFragmentManager.findFragmentByTag("HomeFragment_TAG")!!
            val page = AdDetailFragment.newInstance(ad(id))
            FragmentNavigator.showInHostContainer(split.childFragmentManager, NavigationFragment.create(page), activity, "AdFragment_TAG")
            // Settles so the fragment transaction has run and the page has a view before it is
            // returned.
            host.settle()
            return page
        }

        /** Taps the page's toolbar item kept in field [name]. */
        fun AdDetailFragment.clickMenu(name: String) {
            // getDeclaredField only sees fields declared on AdDetailFragment itself; the item read
            // is handed straight to onMenuItemClick, without going through the toolbar.
            val item = AdDetailFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as MenuItem
            onMenuItemClick(item)
        }
    }
}
