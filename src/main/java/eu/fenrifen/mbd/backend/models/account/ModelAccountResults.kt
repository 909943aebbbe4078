/*
 * Holds one page of a classifieds listing as decoded by a Moshi-generated adapter, together with
 * sorts and display flags. Whether more pages follow is computed from the page offset, the size of
 * this page and the total count.
 */
package eu.fenrifen.mbd.backend.models.account

import eu.fenrifen.mbd.backend.models.ModelSort
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Properties with default values take those defaults when their key is missing; properties without
 * defaults must be present.
 */
@JsonClass(generateAdapter = true)
class ModelAccountResults(
    val offset: Int,
    val limit: Int,
    @Json(name = "current_type")
    val currentType: String,
    @Json(name = "active_tool_bar")
    val activeToolbar: Boolean = false,
    val classifieds: List<ModelMyClassified> = listOf(),
    @Json(name = "nb_results")
    val nbResults: Int = 0,
    @Json(name = "label_count")
    val nbResultsLabel: String?,
    val sorts: List<ModelSort> = listOf(),
    @Json(name = "sticky_multi_select")
    val stickyMultiSelect: List<String>?,
    @Json(name = "xiti")
    val xitiParams: ModelXiti?
) {
    /**
     * Example: offset 20 with 10 classifieds and nbResults 35 gives 30 < 35, so true. An empty
     * page always gives false, whatever nbResults says.
     */
    val hasMore: Boolean
        get() {
            return if (classifieds.isEmpty()) {
                false
            } else {
                offset + classifieds.count() < nbResults
            }
        }

    /** hasMore as the list page asks it. */
    fun hasMore(): Boolean = hasMore

    /** Whether a page follows this one (hasMore). */
    fun hasNextPage(): Boolean = hasMore
}
