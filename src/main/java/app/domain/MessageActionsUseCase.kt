package app.domain

import app.user.MessagesRepository
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery

class MessageActionsUseCase(private val messagesRepository: MessagesRepository) {
    /**
     * Runs one action (delete, spam, resend...) on the messages the query names; activeMessageType 0
     * reverses it (restore, not spam). The server's answer reaches completion unchanged.
     */
    fun execute(action: String, activeMessageType: Int, query: ModelMessageActionParametersQuery, completion: (Result<Unit>) -> Unit) =
        messagesRepository.performMessageAction(action, activeMessageType, query, completion)
}
