/*
 * Holds an optional title and description plus a required integer-to-integer map named
 * classifieds.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelOptionToDisable(val title: String?,
                           val description: String?,
                           val classifieds: Map<Int, Int>)
