/*
 * Forwards message requests to MessagesDataService and keeps one piece of state, the unread count
 * from the latest successful search. Details, actions and translations pass straight through with
 * their callbacks.
 */
package app.user

import app.data.MessagesDataService
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

class MessagesRepository(private val messagesDataService: MessagesDataService) {

    /**
     * Only loadMessages writes this, and it stays 0 until the first successful search.
     */
    var totalCount: Int = 0
        private set

    fun getMessageDetails(messageId: String, completion: (Result<ModelMessageDetails>) -> Unit) {
        messagesDataService.getMessageDetails(messageId, completion)
    }

    fun loadMessages(query: ModelSearchQuery, status: String, completion: (Result<ModelMessagesResults>) -> Unit) {
        messagesDataService.searchMessages(query, status) { result ->
            if (result.isSuccess) {
                // An absent or non-numeric nbMainUnread resets the count to 0, and a failed search
                // keeps the previous count. The count is stored before completion runs, so the
                // callback already sees the new value.
                totalCount = result.getOrNull()?.nbMainUnread?.toIntOrNull() ?: 0
            }
            completion(result)
        }
    }

    fun performMessageAction(action: String, actionIndex: Int, query: ModelMessageActionParametersQuery, completion: (Result<Unit>) -> Unit) {
        messagesDataService.performMessageAction(action, actionIndex, query, completion)
    }

    fun getMessageTranslation(messageId: String, query: ModelMessageTranslationQuery, completion: (Result<String>) -> Unit) {
        messagesDataService.translateMessage(messageId, query, completion)
    }
}
