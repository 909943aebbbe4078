/*
 * Drives the home screen's search entry points under Robolectric and checks which ad titles the
 * results fragment lists. Each test launches a fresh AppHost, acts through the views or calls
 * fragment and activity callbacks directly, then settles so the main looper and the app's HTTP
 * calls finish before anything is read. The companion's helpers walk the fragment tree with each
 * parent before its children, so find returns the last match in that order, and shownTitles reads
 * the results list row by row through AppHost.rows. clickText is also called from the transport
 * tests.
 */
package jobs.search

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ListView
import android.widget.TextView
import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dealer2.SearchResultsFragment
import app.home.HomeFragment
import com.mbdiffusion.agriaffaires.R
import dealer.SearchViewModel
import androidx.lifecycle.ViewModelProvider
import core.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost
import start.StandInApplication

/** The search jobs from the home screen, against the stand-in's classifieds table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class SearchTest {
    @Test
    fun keywordFromHomeShowsTheMatchingAds() {
        val host = AppHost().launch()
        val field = host.activity.findViewById<AutoCompleteTextView>(R.id.searchBarSearch)!!
        field.setText("tractor")
        // Fires the keyboard's search action on the field, as pressing search on the keyboard
        // does, without a real key event.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        host.settle()
        assertEquals(
            listOf("Tractor auction Fendt 724", "Vineyard tractor 5090GV", "Tractor T7.210 flash sale", "Tractor MF 5713", "Tractor 6155R"),
            shownTitles(host)
        )
    }

    @Test
    fun categoryDrillDownFromHomeShowsTheRubricsAds() {
        val host = AppHost().launch()
        val home = find<HomeFragment>(host)
        // The rubric with id 10 is taken from the app's repository; the !! fails the test if that
        // table has no such rubric.
        home.onRubricClick(AppContainer.repositories().rubricRepo.getRubric(10)!!, 0)
        host.settle()
        clickText(host, "Farm tractors")
        assertEquals(
            listOf("Tractor auction Fendt 724", "Tractor T7.210 flash sale", "Tractor MF 5713", "Tractor 6155R"),
            shownTitles(host)
        )
    }

    @Test
    fun categorySuggestionTypedOnHomeSearchesIt() {
        val host = AppHost().launch()
        val field = host.activity.findViewById<AutoCompleteTextView>(R.id.searchBarSearch)!!
        field.setText("harvesters")
        host.settle()
        // Settling first lets the suggestion adapter filter on the typed text, so its first item
        // can be checked.
        assertEquals("Combine harvesters", field.adapter.getItem(0))
        // onItemClick needs an AdapterView, so a bare ListView is built only to carry the field's
        // adapter; the row view is null and position and id are both 0.
        field.onItemClickListener.onItemClick(ListView(host.activity).apply { adapter = field.adapter }, null, 0, 0)
        host.settle()
        assertEquals(listOf("Combine harvester rental CR8.90", "Combine harvester Lexion 760", "Combine harvester TC5.90"), shownTitles(host))
    }

    @Test
    fun aroundMeAsksForTheLocationAndShowsTheNearestAdsFirst() {
        val host = AppHost().launch()
        val app = RuntimeEnvironment.getApplication()
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The shadow location manager gets a last known GPS fix, so the app can read a position
        // once permission is granted.
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.0; longitude = -1.6 })
        val asked = tapLocationButton(host)
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // A new IntArray is all zeros, which is PERMISSION_GRANTED, so this reports every
        // requested permission as granted.
        host.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        host.settle()
        // Only the first three titles are checked, since this test is about the nearest ads coming
        // first.
        assertEquals(listOf("Tractor 6155R", "Tractor T7.210 flash sale", "Tractor auction Fendt 724"), shownTitles(host).take(3))
    }

    @Test
    fun aroundMeRefusedRunsNoSearchAndThenPointsToTheSettings() {
        val host = AppHost().launch()
        val asked = tapLocationButton(host)
        host.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        host.settle()
        assertTrue(fragments(host).none { it is SearchResultsFragment })
        // A second tap after the refusal is expected to show a dialog instead of asking again.
        host.click(R.id.locationButton)
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    companion object {
        /** Taps "around me" without permission: the system's prompt (outside the app) is taken off the started intents. */
        fun tapLocationButton(host: AppHost): ShadowActivity.PermissionsRequest {
            // The tap runs on the main looper, and idling it delivers the permission request.
            host.activity.findViewById<View>(R.id.locationButton)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Taking the started intent off the queue keeps a later settle from opening the system
            // prompt as an activity.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            return shadowOf(host.activity).lastRequestedPermission
        }

        /** Clicks the row that shows [text] (the text view or its nearest clickable parent) in [root], then settles. */
        fun clickText(host: AppHost, text: String, root: View = host.activity.window.decorView) {
            // Depth-first search in child order: the first text view whose trimmed text equals
            // text wins, so an earlier match elsewhere under root hides later ones.
            fun find(view: View): View? = if (view is TextView && view.text.toString().trim() == text) view
                else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            // The assertion message lists the visible texts to show what was on screen instead.
            var view: View = find(root) ?: throw AssertionError("no $text in ${host.texts()}")
            // Climbs to the nearest clickable ancestor and stops at the root, whose parent is not
            // a View, clicking it even if it is not clickable.
            while (!view.isClickable && view.parent is View) view = view.parent as View
            view.performClick()
            host.settle()
        }


        fun fragments(host: AppHost): List<Fragment> {
            // A fragment's children are walked only while it is added, because a fragment that is
            // not added cannot be asked for its childFragmentManager.
            fun walk(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + if (it.isAdded) walk(it.childFragmentManager.fragments) else emptyList() }
            return walk((host.activity as FragmentActivity).supportFragmentManager.fragments)
        }

        /**
         * Returns the deepest or latest matching fragment; last() throws if none of type T is
         * present.
         */
        inline fun <reified T : Fragment> find(host: AppHost): T = fragments(host).filterIsInstance<T>().last()

        /**
         * The view model is scoped to the results fragment, so this reads the same instance that
         * fragment uses.
         */
        fun viewModel(host: AppHost): SearchViewModel = ViewModelProvider(find<SearchResultsFragment>(host)).get(SearchViewModel::class.java)

        /** The titles the results list shows in its rows, in order. */
        fun shownTitles(host: AppHost): List<String> = titles(host, find<SearchResultsFragment>(host).requireView().findViewById(R.id.rvSearchResults)!!)

        /** The ad titles shown in the rows of [list]. */
        fun titles(host: AppHost, list: RecyclerView): List<String> =
            host.rows(list).mapNotNull { row -> row.entries.firstOrNull { it.key.startsWith("tvAdTitle") }?.value }
    }
}
