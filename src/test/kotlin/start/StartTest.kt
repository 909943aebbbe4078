package start

import app.home.HomeFragment
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.frontend.RootActivity
import eu.fenrifen.mbd.frontend.controllers.sync.SyncErrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class StartTest {
    @Test
    fun coldStartSynchronisesAndShowsHome() {
        val host = AppHost().launch()
        assertTrue(host.activity.javaClass.name + " " + host.texts(), host.activity is RootActivity)
        // Only a HomeFragment that is not hidden counts, since a hidden one can sit in the manager
        // unseen.
        assertTrue(host.fragments().toString(), host.fragments().any { HomeFragment::class.java.name in it && "hidden" !in it })
    }

    @Test
    fun syncFailureOpensTheErrorScreenAndRetryReachesHome() {
        // The server is down only during the launch: finally restarts it even if launch throws, so
        // the retry and later tests find it.
        AppHost.server.stop()
        val host = try {
            AppHost().launch()
        } finally {
            AppHost.server.start()
        }
        assertTrue(host.activity.javaClass.name, host.activity is SyncErrorActivity)
        // The error screen shows nothing but the retry button's text.
        assertEquals(listOf("Retry"), host.screen())
        host.click(R.id.retryButton)
        assertTrue(host.activity.javaClass.name, host.activity is RootActivity)
        assertTrue(host.fragments().toString(), host.fragments().any { HomeFragment::class.java.name in it && "hidden" !in it })
    }
}
