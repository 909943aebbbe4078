/*
 * Turns each classified operation into a request from the route provider and hands it to the JSON
 * client. The price list is fetched by suspending until the parsed reply arrives, while every
 * other call is enqueued and answered through its optional callback. Each callback gets this
 * repository as its first argument, followed by the parsed model or error.
 */
package app.classified2

import android.net.Uri
import app.error.ErrorDefaults
import pricelist.PriceListSource
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedId
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.services.classified.api.GetInsertionPriceListResponseDto
import network.JsonClient
import network.await
import network.enqueue
import network.enqueueList

class ClassifiedRepositoryImpl(
    private val routeProvider: ClassifiedRouteProvider,
    private val dataLoader: JsonClient
) : ClassifiedService {
    override suspend fun getInsertionPriceList(
        rubricId: Int,
        classifiedType: String,
        activityDomainId: Int
    ): PriceListSource {
        val route = routeProvider.priceListRoute(rubricId, classifiedType, activityDomainId)
        // The parsed response DTO is returned directly as the PriceListSource, so the declared
        // return type requires the DTO to be one.
        return dataLoader.await(route, GetInsertionPriceListResponseDto::class.java)
    }

    override fun uploadImages(
        images: Map<Int, String>,
        classifiedId: ModelClassifiedId,
        callback: ImagesUploadCallback?
    ) {
        if (images.isEmpty())
            // An empty map reports success (null error) right away without any request; with no
            // callback this returns Unit silently.
            return callback?.onResult(this, null) ?: Unit

        // Nothing is uploaded while the classified has no numeric id
        val route = routeProvider.imagesRoute(
            images,
            classifiedId.id.parsedValue ?: return
        )
        // Only the error is passed on, because the response body of the image attach call is
        // ignored.
        dataLoader.enqueueRaw(route) { _, error ->
            callback?.onResult(this, error)
        }
    }

    override fun getClassified(id: Int, callback: ClassifiedCallback?) {
        val route = routeProvider.classifiedRoute(id)
        dataLoader.enqueue(route, ModelClassified::class.java) { model, error ->
            callback?.onResult(this, model, error)
        }
    }

    override fun updateClassified(draft: ModelClassifiedDraft, id: Int, callback: ClassifiedIdCallback?) {
        val route = routeProvider.editClassifiedRoute(draft, id)
        // Editing answers with a ModelClassifiedId, the same model that creating answers with, so
        // both can share ClassifiedIdCallback.
        dataLoader.enqueue(route, ModelClassifiedId::class.java) { result, error ->
            callback?.onResult(this, result, error)
        }
    }

    override fun createClassified(draft: ModelClassifiedDraft, callback: ClassifiedIdCallback?) {
        val route = routeProvider.createClassifiedRoute(draft)
        dataLoader.enqueue(route, ModelClassifiedId::class.java) { modelId, error ->
            callback?.onResult(this, modelId, error)
        }
    }

    override fun getEditClassified(id: Int, callback: ClassifiedEditCallback?) {
        val route = routeProvider.editClassifiedRoute(id)
        dataLoader.enqueue(route, ModelEditClassified::class.java) { result, error ->
            callback?.onResult(this, result, error)
        }
    }

    override fun uploadImage(uri: Uri, callback: ImageUploadCallback?) {
        // Inside the anonymous listener, plain this would be the listener itself, so the qualified
        // this keeps the repository as the reported source of progress.
        val route = routeProvider.tempImageRoute(uri, object : UploadProgressListener {
            override fun onProgress(progress: Float) {
                callback?.onProgress(this@ClassifiedRepositoryImpl, progress)
            }
        })

        // The temp upload replies with a JSON list of strings, and only its first entry is used as
        // the stored image's URI.
        dataLoader.enqueueList(route, String::class.java) { data, error ->
            val str = data?.firstOrNull()
            // Success needs both a first entry and no error; otherwise the callback gets a null
            // URI and an error that falls back to ErrorDefaults.defaultError, so a callback is
            // never left with neither.
            if (str != null && error == null)
                callback?.onResult(this, Uri.parse(str), error)
            else
                callback?.onResult(this, null, error ?: ErrorDefaults.defaultError)
        }
    }
}
