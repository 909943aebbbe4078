/*
 * Requests a translation of one message from the messages repository with the given query, passing
 * the translated string or the failure to the completion.
 */
package app.domain

import app.user.MessagesRepository
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery

class MessageTranslationUseCase(private val messagesRepository: MessagesRepository) {
    fun getMessageTranslation(messageId: String, query: ModelMessageTranslationQuery, completion: (Result<String>) -> Unit) = messagesRepository.getMessageTranslation(messageId, query, completion = completion)
}
