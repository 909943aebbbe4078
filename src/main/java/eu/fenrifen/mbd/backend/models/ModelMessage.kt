package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only isRead and sticky can change after parsing. sticky becomes an empty list when its key is
 * absent, and email uses its property name as its JSON key.
 */
@JsonClass(generateAdapter = true)
class ModelMessage(
  /** ModelMessage id. */
    @Json(name = "id")
    val messageId: Int,

  /** Title of the classified that the ModelMessage was received on. */
    @Json(name = "classified_title")
    val classifiedTitle: String,

  /** Id of the classified that the ModelMessage was received on. */
    @Json(name = "classified_id")
    val classifiedId: String,

  /** Date and time of when the ModelMessage was created. */
    @Json(name = "creation_date")
    val creationDate: String,

    val email: String,

  /** Flag to know if the ModelMessage is read or not */
    @Json(name = "is_read")
    var isRead: Boolean,

    var sticky: List<String> = listOf()
) {
    fun id() = messageId
}
