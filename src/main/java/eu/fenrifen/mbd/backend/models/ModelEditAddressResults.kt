/*
 * Data holder for Moshi with one nullable list of message strings.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelEditAddressResults(
    @Json(name = "messages") val messages: List<String>?
)
