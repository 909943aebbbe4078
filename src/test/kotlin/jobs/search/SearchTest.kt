package jobs.search

import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.adoption.AdSlotState
import app.dealer2.SearchResultsFragment
import app.home.HomeFragment
import com.mbdiffusion.agriaffaires.R
import dealer.SearchViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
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
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        host.settle()
        assertEquals(
            listOf("Tractor auction Fendt 724", "Vineyard tractor 5090GV", "Tractor T7.210 flash sale", "Tractor MF 5713", "Tractor 6155R"),
            shownTitles(host)
        )
    }

    companion object {
        fun fragments(host: AppHost): List<Fragment> {
            fun walk(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + if (it.isAdded) walk(it.childFragmentManager.fragments) else emptyList() }
            return walk((host.activity as FragmentActivity).supportFragmentManager.fragments)
        }

        inline fun <reified T : Fragment> find(host: AppHost): T = fragments(host).filterIsInstance<T>().last()

        fun viewModel(host: AppHost): SearchViewModel = ViewModelProvider(find<SearchResultsFragment>(host)).get(SearchViewModel::class.java)

        /** The titles of the ads the results list holds, in order. */
        fun shownTitles(host: AppHost): List<String> {
            return viewModel(host).visibleItems.orEmpty().filterIsInstance<AdSlotState.ClassifiedLoaded>().map { it.classified.title }
        }
    }
}
