/*
 * Produces local image files for upload and records them in a shared image list. captureImage
 * creates an empty temporary JPEG and hands its path to the PhotoSink. copyToLocal copies a picked
 * content URI into the outbox directory. loadBitmapToFile decodes the sink's preview URI with
 * Glide and writes it as JPEG through ImageLoadCallback. Each file added to the list is paired
 * with UploadState.Progress(0f). The sink is optional, and paths and URLs are only forwarded to it
 * or read from it.
 */
package app.order

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import ads.state.PhotoSink
import app.files.toFile
import app.storage.DirectoryManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date

class ImageCapturer(private val listener: PhotoSink? = null) {

    fun captureImage(context: Context): File {
        // The timestamp has second resolution, but createTempFile adds its own unique part, so two
        // captures in the same second still get distinct files.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir = File(DirectoryManager.tempDirectory.path)
        DirectoryManager.instance.ensureDirectory(Uri.fromFile(storageDir))
        val image = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )

        setImagePath("file://" + image.absolutePath)
        // The file handed to the sink comes from getUrl, so it is whatever URL the sink reports
        // after setImagePath; with no sink, neither call does anything.
        listener?.setCapturedFile(Uri.parse(getUrl()).toFile())

        return image
    }

    fun loadBitmapToFile(
        context: Context,
        outFile: File,
        images: MutableList<Pair<ImageDescriptor, UploadState>>,
        completion: ((Error?) -> Unit)
    ) {
        // submit() starts the load asynchronously, and completion runs later from the callback
        // once the bitmap is written or the load fails.
        Glide.with(context).asBitmap().load(listener?.getPreviewUri()).listener(
            ImageLoadCallback(
                completion,
                outFile,
                images
            )
        ).submit()
    }

    fun getUrl(): String {
        // Empty when there is no sink or the sink returns null.
        return listener?.getUrl() ?: ""
    }

    fun copyToLocal(
        context: Context,
        images: MutableList<Pair<ImageDescriptor, UploadState>>,
        uri: Uri?,
        requestCode: Int
    ): Uri {
        val outBoxDir = File(DirectoryManager.outboxDataDirectory.path)

        if (!outBoxDir.exists()) {
            outBoxDir.mkdir()
        }

        var file: File? = null
        var inputStream: InputStream? = null

        // Request code 1 opens the URI and names the copy after the last segment of its decoded
        // path plus .jpg; for example, a path /media/42 gives outbox file 42.jpg.
        when (requestCode) {
            1 -> {
                inputStream = uri?.let { context.contentResolver.openInputStream(it) }
                file = File(outBoxDir, Uri.decode(uri?.path).substringAfterLast("/") + ".jpg")
            }
            else -> {
            }
        }

        // Only request code 1 sets a target file
        inputStream.use {
            FileOutputStream(file).use { outStream ->
                val buf = ByteArray(1024)
                var len: Int
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                inputStream?.let { stream ->
                    while (stream.read(buf).also { len = it } != -1) {
                        outStream.write(buf, 0, len)
                    }
                }
            }
        }

        val url = Uri.fromFile(file!!)

        // The new entry starts at zero progress, the same as files written by ImageLoadCallback.
        images.add(Pair(ImageDescriptor.UriDescriptor(url), UploadState.Progress(0f)))

        return url
    }

    /**
     * Glide listener that writes the loaded bitmap to outFile and reports success or the error
     * through completion.
     */
    class ImageLoadCallback(
        private val completion: (Error?) -> Unit,
        private val outFile: File,
        private val images: MutableList<Pair<ImageDescriptor, UploadState>>
    ) : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>,
            isFirstResource: Boolean
        ): Boolean {
            completion.invoke(Error(e))
            // Returning false lets Glide go on to notify its target as usual.
            return false
        }

        override fun onResourceReady(
            resource: Bitmap,
            model: Any,
            target: Target<Bitmap>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            try {
                // Writes JPEG at quality 60; on a write error the failure is reported and the
                // image is not added to the list.
                FileOutputStream(outFile).use { outStream ->
                    resource?.compress(Bitmap.CompressFormat.JPEG, 60, outStream)
                }
            } catch (e: Exception) {
                completion.invoke(Error(e))
                return false
            }

            images.add(Pair(ImageDescriptor.UriDescriptor(Uri.fromFile(outFile)), UploadState.Progress(0f)))
            completion.invoke(null)
            // Returning true tells Glide the resource was handled, so the target is not notified.
            return true
        }
    }

    fun setImagePath(value: String) {
        listener?.setImagePath(value)
    }
}
