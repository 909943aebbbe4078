/*
 * Loads the parameter list for one helper. The request comes from RouteProvider, and JsonClient
 * enqueues it and parses HelperParameterApiDTO items. The caller stays suspended until the
 * JsonClient callback resumes it.
 */
package app.helper

import app.adoption.ParameterValue
import app.error.resumeWithError
import app.model.ItemIndexResponse
import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO
import kotlinx.coroutines.suspendCancellableCoroutine
import network.JsonClient
import network.enqueueList

class HelperRepository(
    private val routeProvider: RouteProvider,
    private val dataLoader: JsonClient
) : HelperService {

    override suspend fun fetchHelpers(helperName: String): List<ItemIndexResponse<ParameterValue>> {
        val request = routeProvider.buildHelperRequest(helperName)
        // The callback passes both the list and the error to resumeWithError, which ends this
        // suspension with one of them.
        return suspendCancellableCoroutine { continuation ->
            dataLoader.enqueueList(request, HelperParameterApiDTO::class.java) { list, e ->
                continuation.resumeWithError(list, e)
            }
        }
    }
}
