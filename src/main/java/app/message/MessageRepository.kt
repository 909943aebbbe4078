/*
 * Turns message operations into HTTP calls: each method asks the RouteProvider for a built
 * request, hands it to the JsonClient to run asynchronously, and converts the callback pair of
 * result and error into a Kotlin Result for the caller. The repository keeps no state of its own,
 * so calls may be issued in any order.
 */
package app.message

import app.data.MessagesDataService
import app.messagesource.RouteProvider
import eu.fenrifen.mbd.backend.models.ModelMessageActionParametersQuery
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import eu.fenrifen.mbd.backend.models.ModelMessageTranslationQuery
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelValue
import network.JsonClient
import network.enqueue

/**
 * Repository class that performs task of fetching or sending messages
 */
class MessageRepository(private val routeProvider: RouteProvider,
                        private val dataLoader: JsonClient) : MessagesDataService {

  override fun getMessageDetails(messageId: String,
                                 completion: (Result<ModelMessageDetails>) -> Unit) {
    val request = routeProvider.buildDetailsRequest(messageId)
    dataLoader.enqueue(request, ModelMessageDetails::class.java) { result, e ->
      if (result != null && e == null) {
        completion.invoke(Result.success(result))
      } else {
        completion.invoke(Result.failure(e ?: UnknownError()))
      }
    }
  }

  override fun performMessageAction(action: String, messageId: Int, query: ModelMessageActionParametersQuery,
                                    completion: (Result<Unit>) -> Unit) {
    val request = routeProvider.buildActionRequest(action, messageId, query)
    // The response body is ignored here, so any reply that arrives without an error counts as
    // success.
    dataLoader.enqueueRaw(request) { _, e ->
      completion.invoke(if (e != null) {
        Result.failure(e)
      } else {
        Result.success(Unit)
      })
    }
  }

  override fun translateMessage(messageId: String,
                                query: ModelMessageTranslationQuery,
                                completion: (Result<String>) -> Unit) {
    val request = routeProvider.buildTranslateRequest(messageId, query)
    dataLoader.enqueue(request, ModelValue::class.java) { result, e ->
      if (result != null && e == null) {
        // Only the value field of the decoded ModelValue is passed on, so callers receive the
        // translated text rather than the wrapper.
        completion.invoke(Result.success(result.value))
      } else {
        completion.invoke(Result.failure(e ?: UnknownError()))
      }
    }
  }

  override fun searchMessages(query: ModelSearchQuery, status: String,
                              completion: (Result<ModelMessagesResults>) -> Unit) {
    val request =
      routeProvider.buildSearchRequest(query, status)
    dataLoader.enqueue(request, ModelMessagesResults::class.java) { result, e ->
      if (result != null && e == null) {
        completion.invoke(Result.success(result))
      } else {
        completion.invoke(Result.failure(e ?: UnknownError()))
      }
    }
  }
}
