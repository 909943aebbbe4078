package options

import android.net.Uri
import app.order.UploadState
import eu.fenrifen.mbd.backend.models.ImageDescriptor

/**
 * Photo events of the description step: the edited list, a new image, a picked file, closing the
 * picker.
 */
interface PhotoCallback {
    fun onImagesChanged(images: List<Pair<ImageDescriptor, UploadState>>)
    fun onImageAdded(image: ImageDescriptor)
    fun onImageUriSelected(uri: Uri)
    fun onCloseRequested()
}
