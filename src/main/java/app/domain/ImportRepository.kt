package app.domain

import android.os.Handler
import android.os.Looper
import app.adoption.InsertionOptions
import app.contact.ContactService
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The contact form's choices (activities, services for pros and for others, summary) from
 * service/contact.json, either suspending or through a callback delivered on the main thread.
 */
class ImportRepository(private val contactService: ContactService) {

    suspend fun fetchForm(): InsertionOptions =
        suspendCancellableCoroutine { continuation ->
            contactService.fetchFormDetails { result ->
                result.fold(
                    { continuation.resume(it.toModel()) },
                    { continuation.resumeWithException(it) }
                )
            }
        }

    /** The callers set LiveData values from the completion, so it runs on the main thread. */
    fun fetchFormAsync(completion: (Result<InsertionOptions>) -> Unit) {
        contactService.fetchFormDetails { result ->
            val options = result.map { it.toModel() }
            Handler(Looper.getMainLooper()).post { completion(options) }
        }
    }
}
