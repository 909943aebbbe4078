/*
 * Declares message calls that each finish with a Kotlin Result; translateMessage answers with a
 * String.
 */
package app.data

import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

/** The user's messages: lists, details, actions and translation. */
interface MessagesDataService {
    fun getMessageDetails(messageId: String, completion: (Result<ModelMessageDetails>) -> Unit)

    /**
     * Takes the message id as an Int, while getMessageDetails and translateMessage take it as a
     * String.
     */
    fun performMessageAction(action: String, messageId: Int, query: ModelMessageActionParametersQuery, completion: (Result<Unit>) -> Unit)

    fun translateMessage(messageId: String, query: ModelMessageTranslationQuery, completion: (Result<String>) -> Unit)

    /**
     * status is a plain string, passed beside the query.
     */
    fun searchMessages(query: ModelSearchQuery, status: String, completion: (Result<ModelMessagesResults>) -> Unit)
}
