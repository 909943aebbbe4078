package eu.fenrifen.mbd.frontend.messages.listeners

import eu.fenrifen.mbd.backend.models.ModelMessage

/**
 * Told by a message row when it is tapped (openDetail asks for the message to be opened) or when
 * its check box changes.
 */
interface MessagesListingAdapterListener {
    fun selectMessage(item: ModelMessage, position: Int, openDetail: Boolean)

    fun onMessageChecked(item: ModelMessage, position: Int, checked: Boolean)
}
