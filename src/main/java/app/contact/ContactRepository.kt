/*
 * Carries out contact requests by pairing a route from ContactRoutes with a JsonClient call and
 * turning each reply into a callback. The form-details and contact-info fetches return a Result
 * built from the decoded body and the error. sendMessage returns a Result built from the error
 * alone. The classified, service and dealer posts, and the message load, report through a
 * ContactListener instead. Apart from its two collaborators no state is kept, so each method just
 * enqueues its request and answers from the JsonClient callback.
 */
package app.contact

import app.error.ErrorDefaults
import eu.fenrifen.mbd.backend.models.ModelServiceMessage
import eu.fenrifen.mbd.backend.models.account.ModelContactUs
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import eu.fenrifen.mbd.backend.services.contact.api.ContactServiceMessageApiDTO
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO
import network.JsonClient
import network.MoshiHolder
import network.enqueue

class ContactRepository(
    private val routeProvider: ContactRoutes,
    private val dataLoader: JsonClient
) : ContactService {

    override fun fetchContactUs(completion: (Result<ModelContactUs>) -> Unit) {
        // Success needs both a decoded result and no error; a null result with no error becomes a
        // failure carrying a new UnknownError.
        dataLoader.enqueue(routeProvider.getContactInfos(), ModelContactUs::class.java) { result, error ->
            if (result != null && error == null) {
                completion(Result.success(result))
            } else {
                completion(Result.failure(error ?: UnknownError()))
            }
        }
    }

    override fun sendMessage(
        serviceId: Int,
        message: ContactServiceMessageApiDTO,
        completion: (Result<Unit>) -> Unit
    ) {
        // The response body is ignored, so any completion without an error counts as success.
        dataLoader.enqueueRaw(routeProvider.postServiceContactMessageById(serviceId, message)) { _, error ->
            completion(if (error != null) Result.failure(error) else Result.success(Unit))
        }
    }

    override fun fetchFormDetails(completion: (Result<ContactUsFormDetailsApiDTO>) -> Unit) {
        // Uses the same success rule as fetchContactUs, with the same UnknownError fallback.
        dataLoader.enqueue(routeProvider.getContactSettings(), ContactUsFormDetailsApiDTO::class.java) { result, error ->
            if (result != null && error == null) {
                completion(Result.success(result))
            } else {
                completion(Result.failure(error ?: UnknownError()))
            }
        }
    }

    override fun sendClassifiedMessage(
        classifiedId: Int,
        siteViewId: Int,
        message: ModelClassifiedMessage,
        listener: ContactListener?
    ) {
        // The listener's onServiceFailure is called on every completion with whatever error came
        // back, so a null error there is how success shows up; with a null listener the result is
        // not reported at all.
        dataLoader.enqueueRaw(routeProvider.postClassifiedContactMessage(classifiedId, siteViewId, message)) { _, error ->
            listener?.onServiceFailure(this, error)
        }
    }

    override fun sendServiceMessage(message: ModelServiceMessage, listener: ContactListener?) {
        dataLoader.enqueueRaw(routeProvider.postServiceContactMessage(message)) { _, error ->
            listener?.onServiceFailure(this, error)
        }
    }

    override fun updateClassifiedMessage(
        classifiedId: Int,
        siteViewId: Int,
        message: ModelClassifiedMessage,
        listener: ContactListener?
    ) {
        // Posts through the dealer contact route and reports back the same way as
        // sendClassifiedMessage.
        dataLoader.enqueueRaw(routeProvider.postDealerContactMessage(classifiedId, siteViewId, message)) { _, error ->
            listener?.onServiceFailure(this, error)
        }
    }

    override fun loadMessages(listener: ContactListener?) {
        // A transport error wins over any body; a missing body is reported as
        // ErrorDefaults.defaultError.
        dataLoader.enqueue(routeProvider.fetchContactInfos()) { url, json, error ->
            if (error != null) {
                listener?.onModelLoaded(this, null, error)
                return@enqueue
            }
            if (json == null) {
                listener?.onModelLoaded(this, null, ErrorDefaults.defaultError)
                return@enqueue
            }
            // Decoding uses the shared Moshi instance; any exception from the adapter is swallowed
            // and treated like a null result.
            val model = try {
                MoshiHolder.instance
                    .moshi()
                    .adapter(ModelContactUs::class.java)
                    .fromJson(json)
            } catch (e: Exception) {
                null
            }
            // error is always null here, so a parse failure reaches the listener as a null model
            // with ErrorDefaults.defaultError.
            if (model == null) {
                listener?.onModelLoaded(this, null, ErrorDefaults.defaultError)
            } else {
                listener?.onModelLoaded(this, model, error)
            }
        }
    }
}
