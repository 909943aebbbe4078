/*
 * Each test searches through HomeFragment.search and checks the shown titles through SearchTest's
 * helpers. tapMenu drives the toolbar: by title for sort and apply, or through the filters action
 * view. openFilterRow opens a row of the filters list. Tests that change the server's classifieds
 * table, or stop the server, put it back in a finally block so later tests see it as seeded.
 */
package jobs.search

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autocomplete.AutocompleteFragment
import app.dealer2.FiltersFragment
import app.dealer2.SearchResultsFragment
import app.home.HomeFragment
import com.mbdiffusion.agriaffaires.R
import dealer.SearchState
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import jobs.search.SearchTest.Companion.clickText
import jobs.search.SearchTest.Companion.find
import jobs.search.SearchTest.Companion.shownTitles
import jobs.search.SearchTest.Companion.viewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost
import start.StandInApplication

/** The results screen: pages, sort, filters (set, reset, apply, value autocomplete) and a failed search. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class ResultsTest {
    private fun searchFromHome(text: String): AppHost {
        val host = AppHost().launch()
        // Searches without typing, straight through the home fragment.
        find<HomeFragment>(host).search(ModelSearchQuery(fullText = text))
        return host.settle()
    }

    /** Taps the toolbar entry titled [title], or the one showing a view, then settles. */
    private fun tapMenu(host: AppHost, title: String?) {
        // Collects every Toolbar under a view, including nested ones, in child order.
        fun toolbars(v: View): List<Toolbar> = (if (v is Toolbar) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { toolbars(g.getChildAt(it)) } } ?: emptyList())
        // The list is reversed so the front screen's toolbar is searched first; a null title
        // matches the item that has an action view, and firstNotNullOf throws if no toolbar has a
        // match.
        val (bar, item) = toolbars(host.activity.window.decorView).reversed().firstNotNullOf { bar ->
            (0 until bar.menu.size()).map { bar.menu.getItem(it) }
                .firstOrNull { if (title == null) it.actionView != null else it.title == title }?.let { bar to it }
        }
        // The filters item is tapped through a frame in its action view; titled items go through
        // the menu.
        if (title == null) item.actionView!!.findViewById<View>(R.id.frameLayoutFilters)!!.performClick()
        else (bar.menu as MenuBuilder).performItemAction(item, 0)
        host.settle()
    }

    private fun filtersList(host: AppHost) = find<FiltersFragment>(host).requireView().findViewById<RecyclerView>(R.id.c)!!

    /** Taps the filters screen's row [index] (the stand-in's filters: text, type, rubric, price, address), scrolled to the top. */
    private fun openFilterRow(host: AppHost, index: Int) {
        val list = filtersList(host)
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        host.settle()
        list.layoutManager!!.findViewByPosition(index)!!.performClick()
        host.settle()
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        val data = AppHost.server.data
        val ads = data.table<Map<String, Map<String, Any?>>>("classifieds")
        // Adds 60 copies of ad 1001 overriding id, title and creation date: i = 1 gives id 2001
        // and "Baler 1", and the day of month is i % 28 + 1, so i = 28 gives day 01.
        data.set("classifieds", ads + (1..60).associate { i ->
            "${2000 + i}" to ads.getValue("1001") + mapOf("id" to 2000 + i, "title" to "Baler $i", "creation_date" to "2026-10-%02dT09:00:00+0000".format(i % 28 + 1))
        })
        try {
            val host = searchFromHome("baler")
            // The first load shows 55 of the 60 balers.
            assertEquals(55, shownTitles(host).size)
            val list = find<SearchResultsFragment>(host).requireView().findViewById<RecyclerView>(R.id.rvSearchResults)!!
            // Scrolling five rows short of the end loads the next page.
            list.scrollToPosition(list.adapter!!.itemCount - 5)
            host.settle()
            // Counted as a set, so repeated rows can't make up the 60.
            assertEquals(60, shownTitles(host).toSet().size)
        } finally {
            // Puts the seeded table back even if an assertion failed.
            data.set("classifieds", ads)
        }
    }

    @Test
    fun sortPickedReordersTheResults() {
        val host = searchFromHome("tractor")
        tapMenu(host, "SortLabelKey")
        // Options show as their keys; price_asc sorts by ascending price.
        clickText(host, "price_asc")
        assertEquals(
            listOf("Vineyard tractor 5090GV", "Tractor MF 5713", "Tractor T7.210 flash sale", "Tractor 6155R", "Tractor auction Fendt 724"),
            shownTitles(host)
        )
    }

    @Test
    fun filterSetAndAppliedNarrowsTheListAndResetShowsAll() {
        val host = searchFromHome("tractor")
        tapMenu(host, null)
        // Row 1 is the type filter.
        openFilterRow(host, 1)
        clickText(host, "classified-auction")
        host.click(R.id.b)
        // Only one tractor is an auction.
        assertEquals(listOf("Tractor auction Fendt 724"), shownTitles(host))
        tapMenu(host, null)
        // Reopening the filters and applying from the toolbar brings back all 8 tractor results.
        tapMenu(host, "ApplyLabelKey")
        assertEquals(8, shownTitles(host).size)
    }

    @Test
    fun filterRowsShowTheirTitleAboveTheirValue() {
        val host = searchFromHome("tractors")
        tapMenu(host, null)
        // Each row of the filters list as screen renders it.
        val rows = host.rows(filtersList(host)) { host.screen(it) }
        // A title followed by a space, then the text field holding the searched "tractors".
        assertEquals(listOf("full_text ", "[etStringValue]tractors", "ApplyLabelKey"), rows[0])
        assertEquals(listOf("facet_type ", "ApplyLabelKey"), rows[1])
        // Row 3, the price, has two empty range fields; row 2 isn't checked.
        assertEquals(listOf("price ", "[etRangeMinValue]", "[etRangeMaxValue]", "ApplyLabelKey"), rows[3])
    }

    @Test
    fun addressValueTypedInAFilterIsSuggestedAndSearched() {
        val host = searchFromHome("tractor")
        tapMenu(host, null)
        // Row 4, the address, opens the autocomplete screen; the lookup checks it is shown.
        openFilterRow(host, 4)
        find<AutocompleteFragment>(host)
        // Only shown search bar fields; the last one found belongs to the screen in front.
        fun fields(v: View): List<AutoCompleteTextView> = (if (v is AutoCompleteTextView && v.id == R.id.searchBarSearch && v.isShown) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { fields(g.getChildAt(it)) } } ?: emptyList())
        val field = fields(host.activity.window.decorView).last()
        field.setText("Ren")
        host.settle()
        // Typing "Ren" offers this town first.
        assertEquals("Rennes (35000)", field.adapter.getItem(0))
        // Calls the field's listener directly with a throwaway ListView holding its adapter,
        // picking position 0.
        field.onItemClickListener.onItemClick(android.widget.ListView(host.activity).apply { adapter = field.adapter }, null, 0, 0)
        host.settle()
        host.click(R.id.b)
        assertEquals(listOf("Tractor 6155R"), shownTitles(host))
    }

    @Test
    fun failedSearchEndsInTheErrorState() {
        val host = AppHost().launch()
        // With the server stopped, the search request fails; finally restarts the server even if
        // the search throws.
        AppHost.server.stop()
        try {
            find<HomeFragment>(host).search(ModelSearchQuery(fullText = "tractor"))
            host.settle()
        } finally {
            AppHost.server.start()
        }
        // The view model ends in the error state.
        assertTrue(viewModel(host).state.value?.data is SearchState.ErrorState)
        // A failed search opens no filters screen.
        assertTrue(fragments(host).none { it is FiltersFragment })
    }

    private fun fragments(host: AppHost) = SearchTest.fragments(host)
}
