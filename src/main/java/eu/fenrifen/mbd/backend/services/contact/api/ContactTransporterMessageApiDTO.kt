/*
 * Holds a message to a transporter; the JSON keys object and message carry its title and content.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ContactTransporterMessageApiDTO(
    @Json(name = "object") val title: String,
    @Json(name = "message") val content: String,
    val email: String,
    val transportId: Int
) {
    companion object
}
