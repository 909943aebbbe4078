package app.classified2

import android.net.Uri
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import okhttp3.Request

/** Builds the requests that read, create and edit a classified and upload its images. */
interface ClassifiedRouteProvider {
    fun classifiedRoute(id: Int): Request

    fun editClassifiedRoute(draft: ModelClassifiedDraft, id: Int): Request

    fun priceListRoute(rubricId: Int, classifiedType: String, activityDomainId: Int): Request

    fun imagesRoute(images: Map<Int, String>, id: Int): Request

    fun createClassifiedRoute(draft: ModelClassifiedDraft): Request

    fun tempImageRoute(uri: Uri, listener: UploadProgressListener): Request

    fun editClassifiedRoute(id: Int): Request
}
