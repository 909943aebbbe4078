package photo

import android.net.Uri
import app.order.UploadState
import eu.fenrifen.mbd.backend.models.ImageDescriptor

/** What an ImageUploader reports: each image's progress, the count uploaded, failures and the end. */
interface ImageListener {
    fun onImageStateChanged(uri: Uri, state: UploadState)

    fun onImageCountChanged(count: Int)

    fun onImagesFailed(imagesFailed: List<Uri>)

    /** uploadedImages maps each image of the draft to its uploaded counterpart. */
    fun onImagesUploaded(uploadedImages: Map<ImageDescriptor, ImageDescriptor>?, error: Error?)
}
