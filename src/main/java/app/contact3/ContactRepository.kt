/*
 * Adapts ContactService to the ContactDataSource interface by forwarding each of the three contact
 * calls, with its completion callback, unchanged to the matching service method, so results and
 * errors reach the caller exactly as the service reports them.
 */
package app.contact3

import app.contact.ContactService
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO
import eu.fenrifen.mbd.backend.models.account.ModelContactUs
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO

class ContactRepository(
  private val contactService: ContactService
) : ContactDataSource {
  override fun fetchContactUs(completion: (Result<ModelContactUs>) -> Unit) {
    contactService.fetchContactUs(completion)
  }

  override fun sendContactMessage(
    id: Int, message: ContactServiceMessageApiDTO,
    completion: (Result<Unit>) -> Unit
  ) {
    contactService.sendMessage(id, message, completion)
  }

  override fun fetchContactInfo(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit) {
    contactService.fetchFormDetails(completion)
  }
}
