/*
 * Declares the ad service together with the callback interfaces its calls answer through. Each
 * callback gets the ClassifiedService that answered, then a nullable result and a nullable Error.
 * Only getInsertionPriceList differs: it is a suspend call that returns its PriceListSource
 * directly.
 */
package app.classified2

import android.net.Uri
import pricelist.PriceListSource
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedId
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified

/** Reads, creates and edits an ad and uploads its images; results go to the callbacks. */
interface ClassifiedService {
    suspend fun getInsertionPriceList(rubricId: Int, classifiedType: String, activityDomainId: Int): PriceListSource

    /**
     * Takes a ModelClassifiedId, the type that createClassified and updateClassified deliver
     * through ClassifiedIdCallback; the callback reports only an error, with no result.
     */
    fun uploadImages(images: Map<Int, String>, classifiedId: ModelClassifiedId, callback: ImagesUploadCallback?)

    fun getClassified(id: Int, callback: ClassifiedCallback?)

    fun updateClassified(draft: ModelClassifiedDraft, id: Int, callback: ClassifiedIdCallback?)

    fun createClassified(draft: ModelClassifiedDraft, callback: ClassifiedIdCallback?)

    fun getEditClassified(id: Int, callback: ClassifiedEditCallback?)

    fun uploadImage(uri: Uri, callback: ImageUploadCallback?)
}

interface ClassifiedCallback {
    fun onResult(service: ClassifiedService, classified: ModelClassified?, error: Error?)
}

interface ClassifiedIdCallback {
    fun onResult(service: ClassifiedService, classifiedId: ModelClassifiedId?, error: Error?)
}

interface ClassifiedEditCallback {
    fun onResult(service: ClassifiedService, classified: ModelEditClassified?, error: Error?)
}

interface ImagesUploadCallback {
    fun onResult(service: ClassifiedService, error: Error?)
}

/**
 * Single-image uploads also report progress, as a Float through onProgress, beside the final
 * onResult with a nullable Uri.
 */
interface ImageUploadCallback {
    fun onProgress(service: ClassifiedService, progress: Float)

    fun onResult(service: ClassifiedService, uri: Uri?, error: Error?)
}
