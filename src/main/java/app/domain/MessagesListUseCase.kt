/*
 * Loads messages for a query and status, then adds to the results the action keys allowed for the
 * folder they came from. The folder code in current_status selects one list of per-message actions
 * and one list of multi-select actions. Unknown codes get two empty lists. Every message receives
 * the same per-message list before the results reach the completion.
 */
package app.domain

import app.adoption.AdAction
import app.user.MessagesRepository
import eu.fenrifen.mbd.backend.models.MessageType
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

class MessagesListUseCase(private val messagesRepository: MessagesRepository) {
    fun getMessages(query: ModelSearchQuery, status: String, completion: (Result<ModelMessagesResults>) -> Unit) = messagesRepository.loadMessages(query, status) {
        if (it.isSuccess) {
            // The non-null assertion relies on isSuccess, and the cast expects the repository to
            // return ModelMessagesResults.
            val results = it.getOrNull()!! as ModelMessagesResults
            // Per-message actions and multi-select actions depend on the folder being shown
            val (sticky, multiSelect) = when (results.current_status) {
                // Each multi-select list is its per-message list minus SeeAd. For example, the
                // Spam folder offers NotSpam where the others offer Spam, and Deleted offers
                // Restore instead of Deleted.
                MessageType.Main.getCode() -> listOf(AdAction.SeeAdAction.key, AdAction.SpamAction.key, AdAction.ResendAction.key, AdAction.DeletedAction.key) to
                        listOf(AdAction.SpamAction.key, AdAction.ResendAction.key, AdAction.DeletedAction.key)
                MessageType.Spam.getCode() -> listOf(AdAction.SeeAdAction.key, AdAction.NotSpamAction.key, AdAction.ResendAction.key, AdAction.DeletedAction.key) to
                        listOf(AdAction.NotSpamAction.key, AdAction.ResendAction.key, AdAction.DeletedAction.key)
                MessageType.Deleted.getCode() -> listOf(AdAction.SeeAdAction.key, AdAction.SpamAction.key, AdAction.ResendAction.key, AdAction.RestoreAction.key) to
                        listOf(AdAction.SpamAction.key, AdAction.ResendAction.key, AdAction.RestoreAction.key)
                else -> emptyList<String>() to emptyList<String>()
            }
            // map is used only for its side effect of setting each message's sticky list.
            results.messages.map { message -> message.sticky = sticky }
            results.stickyMultiSelect = multiSelect
            completion(Result.success(results))
        }
        // Only a failed result carries an exception, so completion runs exactly once per load.
        if (it.isFailure) {
            it.exceptionOrNull()?.let {  completion(Result.failure(it)) }
        }

    }
}
