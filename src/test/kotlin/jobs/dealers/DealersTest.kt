package jobs.dealers

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.adoption.DealerState
import app.dealer.DealerSearchFragment
import app.dealer.DealerSearchViewModel
import app.dealer2.FiltersFragment
import app.dealers.DealerAdapter
import app.home.ui.RubricAdapter
import app.strings.StringKeys
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import form.FieldValue
import org.junit.Assert.assertEquals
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
        assertEquals(listOf("Martin Farm Machinery", "Schmidt Agrartechnik", "Dubois Motoculture", "Green Acre Tractors"), dealers(host))

        // The keyword goes through the filters modal, as does the region.
        applyFilter(host, "full_text", FieldValue.Text("harvest", "harvest"))
        assertEquals(listOf("Schmidt Agrartechnik", "Dubois Motoculture"), dealers(host))
        applyFilter(host, "facet_region", null) { FieldValue.ItemValue(it.values()!!.first { v -> v.value == "Rhone" }) }
        assertEquals(listOf("Dubois Motoculture"), dealers(host))

        // A sort picked in the sort picker runs the search again from its first page.
        applyFilter(host, "facet_region", null) { null }
        fragment<DealerSearchFragment>(host).requireView().findViewById<View>(R.id.sortButton)!!.performClick()
        host.settle()
        click(fragment<SelectionFragment>(host).requireView(), "name")
        host.settle()
        assertEquals(listOf("Dubois Motoculture", "Schmidt Agrartechnik"), dealers(host))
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

/** The dealer names in the directory's list. */
internal fun dealers(host: AppHost): List<String?> {
    val list = fragment<DealerSearchFragment>(host).requireView().findViewById<RecyclerView>(R.id.rvDealersResults)!!
    return (list.adapter as DealerAdapter).items.orEmpty().filterIsInstance<DealerState.DealerLoaded>().map { it.dealer.name }
}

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
