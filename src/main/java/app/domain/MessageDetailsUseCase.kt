/*
 * Loads the details of one message by id from the messages repository and passes the outcome
 * straight to the completion.
 */
package app.domain

import app.user.MessagesRepository
import eu.fenrifen.mbd.backend.models.ModelMessageDetails

class MessageDetailsUseCase(private val messagesRepository: MessagesRepository) {
    fun getMessageDetails(messageId: String, completion: (Result<ModelMessageDetails>) -> Unit) = messagesRepository.getMessageDetails(messageId, completion = completion)
}
