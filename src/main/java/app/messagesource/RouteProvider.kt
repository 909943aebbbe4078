/*
 * Each method builds one okhttp Request from its arguments; a message is named by a String id, but
 * an action takes an Int id.
 */
package app.messagesource

import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import okhttp3.Request

/** Builds the requests of the replies to the account's ads. */
interface RouteProvider {
    fun buildTranslateRequest(messageId: String, query: ModelMessageTranslationQuery): Request

    fun buildActionRequest(action: String, id: Int, query: ModelMessageActionParametersQuery): Request

    /**
     * The status travels beside the query, not inside it.
     */
    fun buildSearchRequest(query: ModelSearchQuery, status: String): Request

    fun buildDetailsRequest(messageId: String): Request
}
