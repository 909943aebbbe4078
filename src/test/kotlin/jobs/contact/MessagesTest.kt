package jobs.contact

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.messages2.MessageDetailsFragment
import app.messages2.MessageListFragment
import app.messages2.MessageListingFragment
import com.google.android.material.tabs.TabLayout
import com.mbdiffusion.agriaffaires.R
import jobs.account.clickText
import jobs.auth.endSession
import jobs.auth.find
import jobs.auth.logIn
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost
import start.StandInApplication
import standin.StandInData
import ui.binding.MessageCellBinding
import ui.binding.MessageDetailsBinding

/** The messages tab: the inbox of the signed-in seller, by folder, a message opened, an action on several. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class MessagesTest {
    /** The stand-in outlives a test: each starts from the seeded inboxes. */
    @Before
    fun seedInboxes() = AppHost.server.data.set("messages", StandInData.load().table<Any?>("messages"))

    @After
    fun endProcess() = endSession()

    /** The tab asks for a login first; logged in (the bar stays on search, as MainFragment keeps it), the tab opens. */
    private fun inbox(host: AppHost): MessageListFragment {
        host.click(R.id.bottombaritem_messages).logIn("pro@mail.example", "pro-pass")
        return host.click(R.id.bottombaritem_messages).find()
    }

    /** The view of the folder shown. */
    private fun shownFolder(host: AppHost): View = host.find<MessageListFragment>().childFragmentManager.fragments
        .filterIsInstance<MessageListingFragment>().single { it.isResumed }.requireView()

    /** The shown folder's rows, each scrolled into view as a swipe would bring it. */
    private fun <T> rows(host: AppHost, read: (MessageCellBinding) -> T): List<T> = host.rows(
        shownFolder(host).findViewById(R.id.recyclerView)!!
    ) { read(MessageCellBinding.bind(it)) }

    private fun senders(host: AppHost) = rows(host) { it.emailTextView.text.toString() }

    @Suppress("UNCHECKED_CAST")
    private fun status(id: Int) = AppHost.server.data.table<Map<String, List<Map<String, Any?>>>>("messages")
        .getValue("1002").first { (it["id"] as Number).toInt() == id }["status"]

    @Test
    fun inboxShowsTheMainFolderAndOpensAMessage() {
        val host = AppHost().launch()
        inbox(host)
        assertEquals(listOf("farmer@mail.example", "buyer@mail.example"), senders(host))
        rows(host) { it.root }[1].performClick()
        host.settle()
        val details = MessageDetailsBinding.bind(host.find<MessageDetailsFragment>().requireView())
        assertEquals("What is the lowest price?", details.messageText.text.toString())
        assertEquals("Combine harvester TC5.90", details.classifiedTitleText.text.toString())
    }

    @Test
    fun severalTickedMessagesGoToSpamFromTheBar() {
        val host = AppHost().launch()
        val list = inbox(host)
        rows(host) { it.checkbox }.forEach { it.performClick(); host.settle() }
        val bar = list.requireView().findViewById<View>(R.id.actionBar)!!
        host.clickText("spam", bar)
        assertEquals(listOf("spam", "spam"), listOf(1, 2).map { status(it) })
        assertEquals(emptyList<String>(), senders(host))
    }

    /** A pull whose page fails stops the spinner and leaves the folder's rows shown. */
    @Test
    fun aFailedPullToRefreshStopsTheSpinnerAndKeepsTheRows() {
        val host = AppHost().launch()
        inbox(host)
        val swipe = shownFolder(host).findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)!!
        AppHost.server.stop()
        try {
            val x = swipe.width / 2f
            for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_MOVE to 800f, MotionEvent.ACTION_UP to 800f)) {
                MotionEvent.obtain(0, 0, action, x, y, 0).also { swipe.dispatchTouchEvent(it) }.recycle()
            }
            // Robolectric plays the spinner's animation but never calls the view's own onAnimationEnd,
            // where a pull turns into a refresh: it is called here, as a frame would.
            View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke((0 until swipe.childCount).map { swipe.getChildAt(it) }.single { it is ImageView })
            host.settle()
            assertEquals(false, swipe.isRefreshing)
            assertEquals(listOf("farmer@mail.example", "buyer@mail.example"), senders(host))
        } finally {
            AppHost.server.start()
        }
    }

    @Test
    fun eachFolderTabShowsItsFolderAgainWhenReopened() {
        val host = AppHost().launch()
        val tabs = inbox(host).requireView().findViewById<TabLayout>(R.id.tabLayout)!!
        val shown = listOf(1, 2, 0).map { tab ->
            tabs.getTabAt(tab)!!.view.performClick()
            host.settle()
            senders(host)
        }
        assertEquals(listOf(listOf("offers@mail.example"), listOf("old@mail.example"), listOf("farmer@mail.example", "buyer@mail.example")), shown)
    }
}
