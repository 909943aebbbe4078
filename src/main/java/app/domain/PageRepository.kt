package app.domain

import android.os.Handler
import android.os.Looper
import app.adoption.ModelContactServiceMessage
import app.contact.ContactService
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO

/**
 * Sends a filled contact form to one service (POST service/{id}/contact.json). The completion runs
 * on the main thread, as its callers set LiveData values from it.
 */
class PageRepository(private val contactService: ContactService) {

    fun sendMessage(serviceId: Int, message: ModelContactServiceMessage, completion: (Result<Unit>) -> Unit) {
        val body = ContactServiceMessageApiDTO(
            title = message.subject,
            content = message.message,
            name = message.name,
            email = message.email,
            phone = message.phone,
            activityDomainId = message.activity,
            countryCode = message.country
        )
        contactService.sendMessage(serviceId, body) { result ->
            Handler(Looper.getMainLooper()).post { completion(result) }
        }
    }
}
