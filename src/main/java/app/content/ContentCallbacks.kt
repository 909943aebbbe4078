/*
 * Adapts SyncCallback to two replaceable lambdas: each interface method ignores the calling
 * service and forwards the result and error to the lambda last set for that kind.
 */
package app.content

import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric

class ContentCallbacks : SyncCallback {

    /**
     * Null until set, so a result that arrives earlier is dropped; setting null again stops
     * delivery.
     */
    private var brandsCallback: ((ModelSyncBrands?, Error?) -> Unit)? = null
    private var rubricCallback: ((ModelPublishRubric?, Error?) -> Unit)? = null

    override fun onBrandsResult(
        service: PublishCallback,
        result: ModelSyncBrands?,
        error: Error?
    ) {
        brandsCallback?.invoke(result, error)
    }

    override fun onRubricResult(
        service: PublishCallback,
        result: ModelPublishRubric?,
        error: Error?
    ) {
        rubricCallback?.invoke(result, error)
    }

    fun setBrandsCallback(callback: ((ModelSyncBrands?, Error?) -> Unit)?) {
        brandsCallback = callback
    }

    fun setRubricCallback(callback: ((ModelPublishRubric?, Error?) -> Unit)?) {
        rubricCallback = callback
    }
}
