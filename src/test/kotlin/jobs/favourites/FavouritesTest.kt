package jobs.favourites

import ad.detail.AdDetailFragment
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.livedata.FragmentNavigator
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import network.MoshiHolder
import org.junit.Assert.assertEquals
import org.junit.Before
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
    private val data get() = AppHost.server.data

    @Before
    fun emptySelection() = data.set("favourites-selection", mapOf("guest" to emptyList<Int>()))

    @Test
    fun loggedOutTheAdPageAddsThenRemovesTheFavourite() {
        val host = AppHost().launch()
        val page = openAd(host, 1002)
        page.clickMenu("favoriteMenuItem")
        host.settle()
        assertEquals(listOf(1002), selection("guest"))
        page.clickMenu("favoriteMenuItem")
        host.settle()
        assertEquals(emptyList<Int>(), selection("guest"))
    }

    private fun selection(owner: String) =
        data.table<Map<String, List<Number>>>("favourites-selection")[owner]!!.map { it.toInt() }

    companion object {
        /** The ad [id] of the stand-in, read as the app reads classified/{id}.json. */
        fun ad(id: Int): ModelClassified = MoshiHolder.instance.moshi().adapter(ModelClassified::class.java)
            .fromJson(StandInServer.anyAdapter.toJson(AppHost.server.data.table<Map<String, Any?>>("classifieds")["$id"]))!!

        /** Opens the ad page as a list of the home tab does: into the tab's split screen, under AdFragment_TAG. */
        fun openAd(host: AppHost, id: Int): AdDetailFragment {
            val activity = host.activity as FragmentActivity
            val split = activity.supportFragmentManager.findFragmentByTag("HomeFragment_TAG")!!
            val page = AdDetailFragment.newInstance(ad(id))
            FragmentNavigator.showInHostContainer(split.childFragmentManager, NavigationFragment.create(page), activity, "AdFragment_TAG")
            host.settle()
            return page
        }

        /** Taps the page's toolbar item kept in field [name]. */
        fun AdDetailFragment.clickMenu(name: String) {
            val item = AdDetailFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as MenuItem
            onMenuItemClick(item)
        }
    }
}
