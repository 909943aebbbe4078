package jobs.contact

import app.adoption.AdAction
import app.messages2.MessageDetailsFragment
import app.messages2.MessageListFragment
import app.messages2.MessageListingFragment
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.MessageType
import jobs.auth.endSession
import jobs.auth.find
import jobs.auth.logIn
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.AppHost
import start.StandInApplication
import start.rowTexts
import jobs.account.clickText
import standin.StandInData
import ui.binding.MessageDetailsBinding

/** The messages tab: the inbox of the signed-in seller, by folder, a message opened, actions on one and several. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApplication::class)
class MessagesTest {
    /** The stand-in outlives a test: each starts from the seeded inboxes. */
    @Before
    fun seedInboxes() = AppHost.server.data.set("messages", StandInData.load().table<Any?>("messages"))

    @After
    fun endProcess() = endSession()

    /** The tab asks for a login first; logged in (the bar stays on search, as MainFragment keeps it), the tab opens. */
    private fun inbox(host: AppHost): MessageListingFragment {
        host.click(R.id.bottombaritem_messages).logIn("pro@mail.example", "pro-pass")
        return main(host.click(R.id.bottombaritem_messages))
    }

    private fun main(host: AppHost): MessageListingFragment =
        host.find<MessageListFragment>().childFragmentManager.fragments.filterIsInstance<MessageListingFragment>()
            .first { it.messageType == MessageType.Main }

    /** The senders of the rows the folder's list lays out. */
    private fun senders(tab: MessageListingFragment) = rowTexts(tab.requireView().findViewById(R.id.recyclerView)!!, R.id.emailTextView)

    @Suppress("UNCHECKED_CAST")
    private fun status(id: Int) = AppHost.server.data.table<Map<String, List<Map<String, Any?>>>>("messages")
        .getValue("1002").first { (it["id"] as Number).toInt() == id }["status"]

    @Test
    fun inboxShowsTheMainFolderAndOpensAMessage() {
        val host = AppHost().launch()
        val listing = inbox(host)
        assertEquals(listOf("farmer@mail.example", "buyer@mail.example"), senders(listing))
        host.clickText("buyer@mail.example", listing.requireView())
        val details = MessageDetailsBinding.bind(host.find<MessageDetailsFragment>().requireView())
        assertEquals("What is the lowest price?", details.messageText.text.toString())
        assertEquals("Combine harvester TC5.90", details.classifiedTitleText.text.toString())
    }

    @Test
    fun actionOnOneMessageAndOnSeveral() {
        val host = AppHost().launch()
        val listing = inbox(host)
        val list = host.find<MessageListFragment>()
        listing.onMessageChecked(listing.findMessageById(2)!!, 1, true)
        list.onOptionSelected(AdAction.DeletedAction)
        host.settle()
        assertEquals("deleted", status(2))
        assertEquals(null, main(host).findMessageById(2))
        val again = main(host)
        again.onMessageChecked(again.findMessageById(1)!!, 0, true)
        list.onOptionSelected(AdAction.SpamAction)
        host.settle()
        assertEquals("spam", status(1))
        assertTrue(main(host).getCurrentMessages().isEmpty())
    }

    @Test
    fun spamAndDeletedTabsShowTheirFolders() {
        val host = AppHost().launch()
        inbox(host)
        val pager = host.find<MessageListFragment>().requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.pager)!!
        val shown = listOf(MessageType.Spam, MessageType.Deleted).map { type ->
            pager.currentItem = pager.currentItem + 1
            host.settle()
            host.find<MessageListFragment>().childFragmentManager.fragments.filterIsInstance<MessageListingFragment>()
                .first { it.messageType == type }.let(::senders)
        }
        assertEquals(listOf(listOf("offers@mail.example"), listOf("old@mail.example")), shown)
    }
}
