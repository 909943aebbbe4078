/*
 * Runs selection add, delete and list requests through the JSON client and turns the outcomes into
 * listener calls. SelectionRoutes supplies each request. Add and delete report an id and an error
 * to a ServiceListener. List hands its decoded results to a FilterValue. Every callback is
 * optional, and a null callback means the outcome is dropped.
 */
package app.selection

import app.error.ErrorDefaults
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import network.ApiException
import network.JsonClient
import network.enqueue

class SelectionRepository(
    private val routeProvider: SelectionRoutes,
    private val dataLoader: JsonClient,
) : SelectionService {
    override fun add(id: Int, callback: ServiceListener?) {
        val r = routeProvider.addSelection(id)

        // The raw response body is not read here. On success the caller gets back the id it asked
        // to add, and on any error it gets null.
        dataLoader.enqueueRaw(r) { result, error ->
            val addedId: Int? = if (error == null) id else null
            callback?.notifyAdded(service = this, id = addedId, error = error)
        }
    }

    override fun delete(id: Int, callback: ServiceListener?) {
        val r = routeProvider.deleteSelection(id)
        // Unlike add, delete always reports the requested id, whether or not the call failed.
        dataLoader.enqueueRaw(r) { result, error ->
            // an empty (204) response counts as a successful removal
            val err = when (error is ApiException.StatusException && error.code == HTTP_NO_CONTENT) {
                true -> null
                // A 204 status exception clears the error; any other result reports its own error,
                // or none.
                false -> error
            }
            callback?.notifyDeleted(service = this, id = id, error = err)
        }
    }

    override fun list(filter: FilterValue?) {
        var r = routeProvider.listSelections()
        // ModelSearchResults is passed as the type to decode the response into. The result and the
        // error are forwarded to the filter unchanged.
        dataLoader.enqueue(r, ModelSearchResults::class.java) { result, error ->
            filter?.notifyListed(service = this, result = result, error = error)
        }
    }
}
