package jobs.push

import android.app.AlertDialog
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
class PushTest {
    @Test
    fun aNotificationOfUnknownTypeShowsTheErrorDialog() {
        AppHost().launch(extras = mapOf("payload" to """{"type":"Unknown","id":"1"}"""))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
    }
}
