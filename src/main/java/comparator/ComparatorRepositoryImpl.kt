/*
 * Fetches comparator data for a list of ids as a suspend call: the route provider builds the
 * request, then the calling coroutine waits until the JSON client's callback hands its result and
 * error to resumeWithError.
 */
package comparator

import app.error.resumeWithError
import eu.fenrifen.mbd.backend.services.comparator.api.ComparatorApiDTO
import kotlinx.coroutines.suspendCancellableCoroutine
import network.JsonClient
import network.enqueue

class ComparatorRepositoryImpl(
    private var routeProvider: ComparatorRouteProvider,
    private var dataLoader: JsonClient
) : ComparatorRepository {

    override suspend fun fetchComparators(ids: List<Int>): ComparatorApiDTO {
        val request = routeProvider.buildComparatorRequest(ids)
        return suspendCancellableCoroutine { continuation ->
            this.dataLoader.enqueue(
                request,
                ComparatorApiDTO::class.java
            ) { res, error ->
                continuation.resumeWithError(res, error)
            }
        }
    }

}
