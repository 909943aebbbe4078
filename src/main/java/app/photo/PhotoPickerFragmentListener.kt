package app.photo

import android.net.Uri
import app.order.UploadState
import eu.fenrifen.mbd.backend.models.ImageDescriptor

/** What the photo picker reports: a photo picked or taken, a photo removed, the list submitted. */
interface PhotoPickerFragmentListener {
    fun addImage(uri: Uri)
    fun removeImage(image: ImageDescriptor)
    fun submitImages(images: List<Pair<ImageDescriptor, UploadState>>)
}
