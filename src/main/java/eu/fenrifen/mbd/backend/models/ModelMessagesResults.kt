/*
 * Holds one page of classified messages decoded from the server reply, with paging counters, sort
 * and filter options, and optional tracking and ad parameters. hasMore compares offset plus loaded
 * count with nbResults: offset 20, 10 messages and 35 results gives true.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelMessagesResults(
    val offset: Int,
    val limit: Int,
    val current_status: String,
    @Json(name="classified_responses")
    val messages: List<ModelMessage>,
    @Json(name = "nb_results")
    val nbResults: Int,
    @Json(name = "nb_main_unread")
    val nbMainUnread: String,
    @Json(name="xiti")
    val xitiParams: ModelXiti?,
    val sorts: List<ModelSort> = emptyList(),
    val filters: List<ModelMessagesFilter>,
    @Json(name="pub")
    val adParams: ModelAdParams?,
    var stickyMultiSelect: List<String> = emptyList()
){
    // True when the server still has messages beyond the ones loaded so far
    val hasMore
        get() = if(messages.isEmpty()) false else (offset + messages.size < nbResults)

}
