package app.contact3

import eu.fenrifen.mbd.backend.models.account.ModelContactUs
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO

/** The contact-us data as ContactRepository serves it: the contact page, a message sent, the form's details. */
interface ContactDataSource {
  fun fetchContactUs(completion: (Result<ModelContactUs>) -> Unit)

  fun sendContactMessage(id: Int, message: ContactServiceMessageApiDTO, completion: (Result<Unit>) -> Unit)

  fun fetchContactInfo(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit)
}
