package photo

import android.net.Uri
import app.classified2.ClassifiedService
import app.classified2.ImageUploadCallback
import app.order.UploadState
import eu.fenrifen.mbd.backend.models.ImageDescriptor

/**
 * Uploads the photos picked for a draft as soon as they are added, one temporary upload each.
 * Images already on the server (initialImages) count as uploaded. finish() reports once every
 * upload still running has ended: the failed ones, then the map of uploaded images.
 */
class ImageUploader(
    private val service: ClassifiedService,
    initialImages: List<ImageDescriptor>?
) {
    var listener: ImageListener? = null

    private val uploaded = LinkedHashMap<ImageDescriptor, ImageDescriptor>()
    private val running = mutableListOf<Uri>()
    private val failed = mutableListOf<Uri>()
    private var finishRequested = false

    /** The images uploaded so far, each with its uploaded counterpart. */
    val uploads: Map<ImageDescriptor, ImageDescriptor>
        get() = synchronized(this) { LinkedHashMap(uploaded) }

    init {
        initialImages?.forEach { uploaded[it] = it }
    }

    fun addImage(image: ImageDescriptor) {
        if (image !is ImageDescriptor.UriDescriptor) {
            synchronized(this) { uploaded[image] = image }
            return
        }
        val uri = image.getUri()
        synchronized(this) {
            failed.remove(uri)
            running.add(uri)
        }
        listener?.onImageStateChanged(uri, UploadState.Progress(0f))
        service.uploadImage(uri, object : ImageUploadCallback {
            override fun onProgress(service: ClassifiedService, progress: Float) {
                if (synchronized(this@ImageUploader) { uri in running })
                    listener?.onImageStateChanged(uri, UploadState.Progress(progress))
            }

            override fun onResult(service: ClassifiedService, uri: Uri?, error: Error?) {
                onUploadEnded(image, uri, error)
            }
        })
    }

    private fun onUploadEnded(image: ImageDescriptor.UriDescriptor, remote: Uri?, error: Error?) {
        val local = image.getUri()
        synchronized(this) {
            // A removed or cancelled image's late answer is dropped.
            if (!running.remove(local)) return
            if (remote != null && error == null) uploaded[image] = ImageDescriptor.UriDescriptor(remote)
            else failed.add(local)
        }
        if (remote != null && error == null) {
            listener?.onImageStateChanged(local, UploadState.Done)
            listener?.onImageCountChanged(uploads.size)
        }
        reportIfFinished()
    }

    fun removeImage(uri: Uri) {
        synchronized(this) {
            running.remove(uri)
            failed.remove(uri)
            uploaded.keys.removeAll { (it as? ImageDescriptor.UriDescriptor)?.getUri() == uri }
        }
        reportIfFinished()
    }

    fun clearAll() {
        synchronized(this) {
            uploaded.clear()
            failed.clear()
        }
    }

    /** Stops waiting for the uploads still running; their answers are ignored. */
    fun cancelUploads() {
        synchronized(this) {
            running.clear()
            finishRequested = false
        }
    }

    /** Asks for the final report, given at once when no upload is running. */
    fun finish() {
        synchronized(this) { finishRequested = true }
        reportIfFinished()
    }

    private fun reportIfFinished() {
        val failedNow: List<Uri>
        synchronized(this) {
            if (!finishRequested || running.isNotEmpty()) return
            finishRequested = false
            failedNow = failed.toList()
            failed.clear()
        }
        if (failedNow.isNotEmpty()) listener?.onImagesFailed(failedNow)
        listener?.onImagesUploaded(uploads, null)
    }
}
