package jobs.favourites

import ad.detail.AdDetailFragment
import android.view.MenuItem
import alerts.FavoritesFragment
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import app.adoption.AdSlotState
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.FragmentActivity
import app.livedata.FragmentNavigator
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import network.MoshiHolder
import app.quotation.state.LoginFragment
import com.mbdiffusion.agriaffaires.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Ignore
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
    fun seedSelection() = data.set("favourites-selection", mapOf("guest" to emptyList<Int>(), "1001" to listOf(1004, 1001)))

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

    @Test
    fun loggedOutTheFavouritesTabAsksForTheLoginAndStaysOnHome() {
        val host = AppHost().launch().click(R.id.bottombaritem_favorite)
        assertTrue(host.fragments().toString(), host.fragments().any { LoginFragment::class.java.name in it })
        assertTrue(host.fragments().none { alerts.MainFragment::class.java.name in it })
    }

    @Test
    @Ignore("runs once branch h-login serves login.json")
    fun loggedInTheFavouritesTabListsTheFavouritesAndOpensOne() {
        val host = AppHost().launch().click(R.id.bottombaritem_favorite)
        host.logIn("private@mail.example", "private-pass")
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Tractor 6155R", "Combine harvester Lexion 760")))
        host.find<FavoritesFragment>().onItemClicked(AdSlotState.ClassifiedLoaded(ad(1004)))
        host.settle()
        host.find<AdDetailFragment>()
    }

    @Test
    @Ignore("runs once branch h-login serves login.json")
    fun loggedInTheListRemovesAFavouriteOnceConfirmed() {
        val host = AppHost().launch().click(R.id.bottombaritem_favorite)
        host.logIn("private@mail.example", "private-pass")
        host.find<FavoritesFragment>().onFavoriteClicked(AdSlotState.ClassifiedLoaded(ad(1001)))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.settle()
        assertEquals(listOf(1004), selection("1001"))
        assertTrue(host.texts().toString(), "Tractor 6155R" !in host.texts() && "Combine harvester Lexion 760" in host.texts())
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

        /** Logs in on the login screen shown, as the user would. */
        fun AppHost.logIn(email: String, password: String) {
            val login = find<LoginFragment>().requireView()
            login.findViewById<EditText>(R.id.emailField)!!.setText(email)
            login.findViewById<EditText>(R.id.passwordField)!!.setText(password)
            login.findViewById<View>(R.id.loginButton)!!.performClick()
            settle()
        }

        /** The first fragment of type [T] under the front activity, at any depth. */
        inline fun <reified T : Fragment> AppHost.find(): T = T::class.java.cast(find(T::class.java))

        fun AppHost.find(type: Class<out Fragment>): Fragment {
            fun walk(fragments: List<Fragment>): Fragment? = fragments.firstNotNullOfOrNull {
                if (type.isInstance(it)) it else if (it.isAdded) walk(it.childFragmentManager.fragments) else null
            }
            return walk((activity as FragmentActivity).supportFragmentManager.fragments) ?: error("no " + type.name + " in " + fragments())
        }
    }
}
