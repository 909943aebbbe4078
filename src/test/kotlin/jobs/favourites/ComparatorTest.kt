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
        dialogButton(AlertDialog.BUTTON_NEGATIVE)
        host.activity.onBackPressed() // back to the list, which opens the next ad
        host.settle()
        openAd(host, 1002).clickMenu("comparatorMenuItem")
        host.settle()
        dialogButton(AlertDialog.BUTTON_POSITIVE)
        host.settle().logIn("private@mail.example", "private-pass")
        host.find<ComparatorFragment>()
        assertTrue(host.texts().toString(), host.texts().containsAll(listOf("Tractor 6155R", "Tractor MF 5713")))
    }

    private fun dialogButton(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
}
