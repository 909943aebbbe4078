package jobs.dealers

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.dealer.DealerFragment
import app.dealer.DealerSearchFragment
import app.dealer2.DealerDetailsFragment
import map.model.MapUiModel
import map.ui.MapFragment
import org.robolectric.Shadows.shadowOf
import app.dealer.DealerSearchViewModel
import app.dealer2.FiltersFragment
import app.home.ui.RubricAdapter
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import form.FieldValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import selection.SelectionFragment
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class DealersTest {
    @Test
    fun findDealersByKeywordFilterAndSort() {
        val host = openDirectory()
        assertEquals(listOf("Ouest Agri", "Champagne Enchères", "Loc Agri Services", "Gironde Motoculture"), dealers(host))

        // A sort picked in the sort picker runs the search again from its first page.
        fragment<DealerSearchFragment>(host).requireView().findViewById<View>(R.id.sortButton)!!.performClick()
        host.settle()
        click(fragment<SelectionFragment>(host).requireView(), "name")
        host.settle()
        assertEquals(listOf("Champagne Enchères", "Gironde Motoculture", "Loc Agri Services", "Ouest Agri"), dealers(host))

        // The keyword goes through the filters modal, as does the region.
        applyFilter(host, "full_text", FieldValue.Text("harvest", "harvest"))
        assertEquals(listOf("Champagne Enchères", "Loc Agri Services"), dealers(host))
        applyFilter(host, "facet_region", null) { FieldValue.ItemValue(it.values()!!.first { v -> v.value == "Centre" }) }
        assertEquals(listOf("Loc Agri Services"), dealers(host))

    }

    @Test
    fun aFailedFirstPageIsReportedAndTheListStaysEmpty() {
        val host = openDirectory()
        fragment<DealerSearchFragment>(host).requireView().findViewById<View>(R.id.sortButton)!!.performClick()
        host.settle()
        AppHost.server.stop()
        try {
            click(fragment<SelectionFragment>(host).requireView(), "name")
            host.settle()
        } finally {
            AppHost.server.start()
        }
        assertEquals(emptyList<String?>(), dealers(host))
        val state = ViewModelProvider(fragment<DealerSearchFragment>(host)).get(DealerSearchViewModel::class.java).stateData.value?.data
        assertTrue(state.toString(), state is app.dealer.DealerSearchResult.Failed)
    }

    @Test
    fun openDealerPageWithItsAdsAndDetails() {
        val host = openDirectory()
        click(fragment<DealerSearchFragment>(host).requireView(), "Ouest Agri")
        host.settle()
        val page = fragment<DealerFragment>(host).requireView()
        assertEquals("Ouest Agri", page.findViewById<TextView>(R.id.tvDealerName)!!.text.toString())
        assertEquals(setOf("Tractor 6155R", "Tractor T7.210 flash sale"), jobs.search.SearchTest.titles(host, page.findViewById(R.id.rvSearchResults)!!).toSet())

        // "More about" the dealer: address, contacts, website (the browser) and the map.
        page.findViewById<View>(R.id.btn_moreAboutDealer)!!.performClick()
        host.settle()
        val details = fragment<DealerDetailsFragment>(host).requireView()
        assertEquals("12 rue des Champs\n35000 Rennes - Brittany", details.findViewById<TextView>(R.id.tvAddress)!!.text.toString())
        assertEquals(1, details.findViewById<ViewGroup>(R.id.contactsContainer)!!.childCount)
        details.findViewById<View>(R.id.tvWebsite)!!.performClick()
        val browser = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://www.ouest-agri.example", browser.action to browser.dataString)
        details.findViewById<View>(R.id.btnMap)!!.performClick()
        host.settle()
        val map = fragment<MapFragment>(host).requireArguments().getParcelable<MapUiModel>("MapFragment_UI_MODEL_KEY")!!
        assertEquals(48.11 to -1.68, map.latitude to map.longitude)

        // Back on the directory, each dealer is listed once.
        repeat(3) { host.activity.onBackPressed(); host.settle() }
        assertEquals(listOf("Ouest Agri", "Champagne Enchères", "Loc Agri Services", "Gironde Motoculture"), dealers(host))
    }

    @Test
    fun directoryPagesAndListsEachDealerOnceAfterRestore() {
        // More dealers than a page holds (the list asks for 55 at a time).
        val table = AppHost.server.data.table<Map<String, Any?>>("dealers")
        val more = (1..60).map { mapOf("id" to 9000 + it, "name" to "Dealer $it") }
        AppHost.server.data.set("dealers", table + ("dealers" to table["dealers"] as List<*> + more))
        try {
            val host = openDirectory()
            assertEquals(55, dealers(host).size)
            val list = fragment<DealerSearchFragment>(host).requireView().findViewById<RecyclerView>(R.id.rvDealersResults)!!
            list.scrollToPosition(list.adapter!!.itemCount - 5)
            host.settle()
            assertEquals(64, dealers(host).toSet().size)

            // A restored list (the navigation refreshes its pages) shows the first page again, each dealer once.
            host.activity.recreate()
            host.settle()
            val shown = dealers(host)
            assertEquals(55, shown.toSet().size)
            assertEquals(55, shown.size)
        } finally {
            AppHost.server.data.set("dealers", table)
        }
    }
}

/** Starts the app and taps the home screen's dealers entry (the rubric HomeFragment answers with openDealersResults). */
internal fun openDirectory(): AppHost {
    val host = AppHost().launch()
    fun recyclers(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { recyclers(view.getChildAt(it)) }
        else -> emptyList()
    }
    // The fixed rubrics end the home screen's rubric list: scrolled into view first.
    recyclers(host.activity.window.decorView).filter { it.adapter is RubricAdapter }
        .forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
    host.settle()
    click(host.activity.window.decorView, AppContainer.services().labelStore().localize(StringKeys.DealerSearchTitle.key))
    return host.settle()
}

/** Taps the shown text view reading [text] (its clickable row). */
internal fun click(root: View, text: String) {
    fun find(view: View): View? = when {
        view is TextView && view.text.toString().equals(text, ignoreCase = true) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    var row: View = find(root) ?: error("no \"$text\" shown")
    while (!row.hasOnClickListeners()) row = row.parent as View
    row.performClick()
}

/** The dealer names the directory's list shows in its rows. */
internal fun dealers(host: AppHost): List<String?> =
    host.rows(fragment<DealerSearchFragment>(host).requireView().findViewById(R.id.rvDealersResults)!!).mapNotNull { it["tvDealerName"] }

/**
 * Opens the filters modal from the toolbar badge, gives the filter [id] a value (as its row does) and
 * taps the search button.
 */
internal fun applyFilter(host: AppHost, id: String, value: FieldValue?, valueOf: ((eu.fenrifen.mbd.backend.models.ModelFilter) -> FieldValue?)? = null) {
    host.click(R.id.frameLayoutFilters)
    val filters = fragment<FiltersFragment>(host)
    val filter = ViewModelProvider(fragment<DealerSearchFragment>(host)).get(DealerSearchViewModel::class.java)
        .filters!!.first { it.id == id }
    filters.onFilterValueChanged(valueOf?.invoke(filter) ?: value, filter)
    filters.requireView().findViewById<View>(R.id.b)!!.performClick()
    host.settle()
}

/** The first fragment of type [T] anywhere in the front activity's fragment tree. */
internal inline fun <reified T : Fragment> fragment(host: AppHost): T = fragment(host, T::class.java)

internal fun <T : Fragment> fragment(host: AppHost, type: Class<T>): T {
    fun walk(list: List<Fragment>): Fragment? =
        list.firstNotNullOfOrNull { if (type.isInstance(it)) it else if (it.isAdded) walk(it.childFragmentManager.fragments) else null }
    return type.cast(walk((host.activity as FragmentActivity).supportFragmentManager.fragments) ?: error("no ${type.name} in ${host.fragments()}"))
}
