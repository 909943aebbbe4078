package app.listing

import app.messages2.MessageListingFragment
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessage

/**
 * The inbox that hosts one message list per folder: it decides which folders reload and which
 * message stays shown, and it is told what each list loaded, cleared or selected.
 */
interface MessageListingListener {
    /** True when the folder of this type is flagged for a reload. */
    fun getTypeSelected(messageType: MessageType): Boolean

    fun onMessageOpened(message: ModelMessage, type: MessageType)

    fun onRefresh()

    fun onRefreshComplete()

    fun onSelectionChanged(fragment: MessageListingFragment)

    /** The first page of the list has loaded. */
    fun onFragmentUpdated(fragment: MessageListingFragment)

    /** The list dropped its rows and selection. */
    fun onMessagesUpdated(fragment: MessageListingFragment)

    /** The list has no message open any more. */
    fun onMessagesLoaded(fragment: MessageListingFragment)

    /** True when a message of this folder type may be shown as open. */
    fun isTypeEnabled(type: String): Boolean

    /** True when the first message of this folder is opened after the first page loads. */
    fun isMainTabSelected(messageKey: String): Boolean
}
