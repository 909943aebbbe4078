/*
 * Returns the messages repository's total count, read fresh on every call.
 */
package app.domain

import app.user.MessagesRepository

class MessageCountUseCase(private val messagesRepository: MessagesRepository) {
    fun getMessageCount() = messagesRepository.totalCount
}
