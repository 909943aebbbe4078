/*
 * Holds one page of search results with its offset, limit, listed classifieds, available sorts and
 * result counts, several read from JSON keys whose names differ from the properties. hasMore
 * decides whether another page can be requested.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

@JsonClass(generateAdapter = true)
class ModelSearchResults(
        val offset: Int = 0,
        val limit: Int = 55,
        var classifieds: List<ModelClassified>,
        @Json(name = "xiti")
        var xitiParams: ModelXiti?,

        val sorts: List<ModelSort> = emptyList(),

        @Json(name = "nb_results")
        val nbResults: Int?,
        @Json(name = "nb_classifieds")
        val nbClassifieds: Int?,
        @Json(name = "create_alert")
        val createAlert: Boolean?,
        @Json(name = "pub")
        val adParams: ModelAdParams?) {

    fun hasMore(): Boolean {
        // nbResults is preferred and nbClassifieds is the fallback; for example, offset 55 with 55
        // items and a count of 120 gives 110 < 120, so more pages remain, while an empty page or
        // no count gives false.
        val nb = nbResults ?: nbClassifieds
        return classifieds.isNotEmpty() && nb != null && this.offset + classifieds.size < nb
    }

    companion object
}
