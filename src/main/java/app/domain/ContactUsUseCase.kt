/*
 * Turns the repository's callback-based contact-form fetch into a suspend call. The result's value
 * goes to the app's resumeWithException helper, along with its exception cast to Exception, or
 * null if the cast fails.
 */
package app.domain

import app.contact.ContactRepository
import app.error.resumeWithException
import eu.fenrifen.mbd.backend.models.account.ModelContactUs
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Use case for fetching contact form.
 */
class ContactUsUseCase(
	private val contactRepository: ContactRepository
) {
	suspend fun fetchContactUs(): ModelContactUs =
		suspendCancellableCoroutine { continuation ->
			contactRepository.fetchContactUs { result ->
				continuation.resumeWithException(result.getOrNull(), result.exceptionOrNull() as? Exception)
			}
		}
}
