/*
 * Holds the same three JSON fields as ModelOptionEdition (option_type_id, item_id and config) for
 * Moshi, without Parcelable support.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionItemRequest(
    @Json(name = "option_type_id") val optionTypeId: Int,
    @Json(name = "item_id") val itemId: Int,
    val config: Map<String, Any?>?
)
