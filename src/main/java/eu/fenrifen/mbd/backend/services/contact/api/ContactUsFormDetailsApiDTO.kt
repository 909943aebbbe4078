package eu.fenrifen.mbd.backend.services.contact.api

import app.adoption.InsertionOptions
import app.adoption.TitledItem
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.models.ModelXiti

/**
 * Reply of service/contact.json: the activity domains and the services (for pros and for others)
 * the contact form offers, an optional summary text and the tracking params.
 */
@JsonClass(generateAdapter = true)
class ContactUsFormDetailsApiDTO(
    val activities: List<ModelActivityDomain>,
    val servicesPro: List<TitledItem>,
    val servicesNotPro: List<TitledItem>,
    val summary: String?,
    val xiti: ModelXiti?
) {
    fun toModel(): InsertionOptions = InsertionOptions(activities, servicesPro, servicesNotPro, summary, xiti)
}
