package app.contact

import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import okhttp3.Request

/** Builds the contact requests: contact details, the contact form and the messages to a seller, dealer or service. */
interface ContactRoutes {
    fun getContactInfos(): Request

    fun fetchContactInfos(): Request

    fun postClassifiedContactMessage(classifiedId: Int, contactId: Int, message: ModelClassifiedMessage): Request

    fun getContactSettings(): Request

    fun postServiceContactMessage(message: ModelServiceMessage): Request

    fun postServiceContactMessageById(serviceId: Int, message: ContactServiceMessageApiDTO): Request

    fun postDealerContactMessage(dealerId: Int, contactId: Int, message: ModelClassifiedMessage): Request
}
