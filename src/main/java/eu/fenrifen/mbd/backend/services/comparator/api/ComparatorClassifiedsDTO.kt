/*
 * Raw comparator table data as received: header and property maps keyed by string, classified ids,
 * a common-property flag and a required nbDeleted count. toComparatorClassifieds converts it into
 * InsertionData, and only when every optional part is present.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import app.adoption.InsertionData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ComparatorClassifiedsDTO(
    @Json(name = "headerInfos") val headers: Map<String, ComparatorHeaderDTO>?,

    val properties: Map<String, ComparatorPropertyRowDTO>?,
    val classifiedIds: List<Int>?,
    @Json(name = "existPropertyEqual") val containsCommonProperties: Boolean?,
    val nbDeleted: Int
) {

    /**
     * Each "?: return null" exits the whole function, so any null among headers, properties,
     * classifiedIds or containsCommonProperties yields null. The checks run in argument order.
     * nbDeleted is always present and becomes index.
     */
    fun toComparatorClassifieds(): app.adoption.InsertionData? {
        return InsertionData(
            headers = headers?.mapValues { it.value.toComparatorHeader() } ?: return null,
            properties = properties?.mapValues { it.value.toComparatorPropertyRow() } ?: return null,
            classifiedsIds = classifiedIds ?: return null,
            enabled = containsCommonProperties ?: return null,
            index = nbDeleted
        )
    }
}
