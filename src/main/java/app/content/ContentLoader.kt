/*
 * Fetches rubric data asynchronously for the two outcomes of a publish step: onSuccess loads the
 * pending rubric, and onFailure loads the published brands data. Each builds its request through
 * the route provider, enqueues it on the JSON client, and reports to the optional SyncCallback
 * with data or an error, never both. A missing error is replaced with the default error.
 */
package app.content

import app.error.ErrorDefaults
import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric
import network.ApiException
import network.JsonClient
import network.enqueue

class ContentLoader(
    private val routeProvider: RubricProvider,
    private val dataLoader: JsonClient,
) : PublishCallback {

    override fun onSuccess(id: Int, callback: SyncCallback?) {
        val pendingRubricRequest = routeProvider.getPendingRubric(id)
        dataLoader.enqueue(
            request = pendingRubricRequest,
            type = ModelPublishRubric::class.java
        ) { data, error ->
            if (data != null && error == null) {
                callback?.onRubricResult(this, data, null)
            } else {
                // If both data and error are null, the default error is reported instead of
                // nothing.
                callback?.onRubricResult(this, null, error ?: ErrorDefaults.defaultError)
            }
        }
    }

    override fun onFailure(id: Int, callback: SyncCallback?) {
        val publishedRubricRequest = routeProvider.getPublishedRubric(id)
        dataLoader.enqueue(
            request = publishedRubricRequest,
            type = ModelSyncBrands::class.java
        ) { data, error ->
            if (data != null && error == null) {
                callback?.onBrandsResult(this, data, null)
            } else if (error is ApiException.StatusException && error.code == 204) {
                // HTTP 204 (no content) is reported without data and without an error
                callback?.onBrandsResult(this, null, null)
            } else {
                callback?.onBrandsResult(this, null, error ?: ErrorDefaults.defaultError)
            }
        }
    }
}
