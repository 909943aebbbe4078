/*
 * Checks the ad comparator through the running app. Ads are added either from their pages'
 * comparator menu item or directly through the addToComparator use case. The comparator is reached
 * after a private user logs in, and the shown titles and card tags are read back. Each test ends
 * the session afterwards so that its login does not carry over.
 */
package jobs.favourites

import android.app.AlertDialog
import com.mbdiffusion.agriaffaires.R
import comparator2.ComparatorFragment
import jobs.auth.endSession
import jobs.auth.find
import jobs.auth.logIn
import jobs.favourites.FavouritesTest.Companion.clickMenu
import jobs.favourites.FavouritesTest.Companion.openAd
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import android.view.View
import android.view.ViewGroup
import app.home.HomeFragment
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelRubric
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import start.AppHost
import start.StandInApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class ComparatorTest {
    @After
    fun endProcess() = endSession()

    @Test
    fun twoAdsAddedFromTheirPagesAreCompared() {
        val host = AppHost().launch()
        openAd(host, 1001).clickMenu("comparatorMenuItem")
        host.settle()
        // The first add's dialog is closed with its negative button, leaving the comparator
        // unopened.
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        host.activity.onBackPressed() // back to the list, which opens the next ad
        host.settle()
        openAd(host, 1002).clickMenu("comparatorMenuItem")
        host.settle()
        // On the second add, the positive button heads to the comparator, which first needs the
        // login below.
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        host.settle().logIn("private@mail.example", "private-pass")
        host.find<ComparatorFragment>()
        // The failure message lists every text shown, so a missing title is easy to spot.
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Tractor 6155R", "Tractor MF 5713")))
    }

    @Test
    fun tappingAnAdOfTheComparatorOpenedFromHomeRemovesIt() {
        val host = AppHost().launch()
        // runBlocking waits for both suspend calls, so ads 1001 and 1002 are in the comparator
        // before home opens it.
        runBlocking { listOf(1001, 1002).forEach { AppContainer.useCases().addToComparator.execute(it) } }
        // The rubric built here is passed, at position 0, to the home fragment's click handler;
        // the login that follows leads to the comparator.
        host.find<HomeFragment>().onRubricClick(ModelRubric(0, -700, "", null, null), 0)
        host.settle().logIn("private@mail.example", "private-pass")
        val grid = host.find<ComparatorFragment>().requireView().findViewById<ViewGroup>(R.id.ad_comparator_linear_layout)!!
        grid.getChildAt(0).findViewById<View>(R.id.card)!!.performClick()
        host.settle()
        // Each card's tag holds its ad id; tapping the first card leaves only 1002.
        assertEquals(listOf(1002), (0 until grid.childCount).map { grid.getChildAt(it).tag })
        assertTrue(host.texts().toString(), "Tractor 6155R" !in host.texts() && "Tractor MF 5713" in host.texts())
    }

    /**
     * Clicks a button of the latest dialog; the cast fails if that dialog is not an AlertDialog.
     */
    private fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
}
