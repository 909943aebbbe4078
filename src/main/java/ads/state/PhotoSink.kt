package ads.state

import android.net.Uri
import androidx.lifecycle.ViewModel
import app.order.UploadState
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import java.io.File

/**
 * The photo picker's state, kept across view re-creation: the images being edited, the source
 * asked for on opening, whether a pick or capture is under way, and the file the camera writes.
 */
class PhotoSink : ViewModel() {
    var images: MutableList<Pair<ImageDescriptor, UploadState>>? = null
    var currentPosition: Int? = null
    var isBusy = false

    private var imagePath: String? = null
    private var capturedFile: File? = null

    /** The "file://" URL of the file handed to the camera. */
    fun setImagePath(value: String) {
        imagePath = value
    }

    fun getUrl(): String? = imagePath

    fun setCapturedFile(file: File) {
        capturedFile = file
    }

    /** The camera's file, read back once the camera returns. */
    fun getPreviewUri(): Uri? = capturedFile?.let { Uri.fromFile(it) }
}
