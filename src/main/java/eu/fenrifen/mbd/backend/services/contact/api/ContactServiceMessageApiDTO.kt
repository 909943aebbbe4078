/*
 * Holds a contact message for the service, built from a ContactInfo by fromModel. Two of its
 * fields are sent under snake_case JSON keys.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.adoption.ContactInfo

@JsonClass(generateAdapter = true)
class ContactServiceMessageApiDTO(
    val title: String,
    val content: String,
    val name: String,
    val email: String,
    val phone: String,
    @Json(name = "activity_domain_id") val activityDomainId: Int,
    @Json(name = "country_code") val countryCode: String
) {
    companion object {
        /**
         * Copies values from the model one for one; no check or conversion happens here.
         */
        fun fromModel(model: ContactInfo) = ContactServiceMessageApiDTO(
            title = model.title,
            content = model.content,
            name = model.name,
            email = model.email,
            phone = model.phone,
            activityDomainId = model.countryId,
            countryCode = model.countryCode
        )
    }
}
