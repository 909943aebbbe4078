/*
 * Declares the contact calls in two styles. fetchContactUs, sendMessage and fetchFormDetails
 * finish with a Kotlin Result. The message and list calls report to an optional ContactListener
 * instead, which has one method for a failure and one for a loaded ModelContactUs.
 */
package app.contact

import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.account.ModelContactUs
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO

/** The contact calls: the user's contact details, the contact form and the messages sent. */
interface ContactService {
    fun fetchContactUs(completion: (Result<ModelContactUs>) -> Unit)

    fun sendMessage(serviceId: Int, message: ContactServiceMessageApiDTO, completion: (Result<Unit>) -> Unit)

    fun fetchFormDetails(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit)

    fun sendClassifiedMessage(classifiedId: Int, siteViewId: Int, message: ModelClassifiedMessage, listener: ContactListener?)

    fun sendServiceMessage(message: ModelServiceMessage, listener: ContactListener?)

    /**
     * Takes the same arguments as sendClassifiedMessage: the ad id, the site view id and the
     * message.
     */
    fun updateClassifiedMessage(classifiedId: Int, siteViewId: Int, message: ModelClassifiedMessage, listener: ContactListener?)

    fun loadMessages(listener: ContactListener?)
}
