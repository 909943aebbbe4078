package states

import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.backend.models.ModelMessagesResults
import eu.fenrifen.mbd.backend.models.ModelSort
import eu.fenrifen.mbd.backend.models.ModelXiti

/** What a message folder list shows: nothing yet (Reset), a page on its way, messages, or none. */
sealed class MessagesState {
    object Reset : MessagesState()

    object Loading : MessagesState()

    class Success(private val data: MessagesData) : MessagesState() {
        fun data() = data

        /** The same results with the given rows and total, e.g. after messages were removed. */
        fun withMessages(messages: List<ModelMessage>, total: Int): MessagesState =
            Success(MessagesData(data.details(), messages, total))
    }

    class Empty(val details: ModelMessagesResults) : MessagesState()
}

/** One folder's loaded results: the server's answer, the rows shown so far and their total. */
class MessagesData(
    private val results: ModelMessagesResults,
    private val messages: List<ModelMessage> = results.messages,
    private val total: Int = results.nbResults
) {
    fun details() = results

    fun messages() = messages

    fun total() = total

    fun sorts(): List<ModelSort> = results.sorts

    fun xiti(): ModelXiti? = results.xitiParams

    fun hasMore() = results.hasMore

    /** The folder's multi-select actions (stickyMultiSelect), which its callers hand to the sticky bar. */
    fun filterNames(): List<String> = results.stickyMultiSelect
}
