/*
 * Streams a file as a JPEG request body in 2 KiB reads, flushing after each one. It reports
 * progress to the listener as a whole-number percentage that has to rise by at least ten before
 * each report.
 */
package app.classified2

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.closeQuietly
import okio.BufferedSink
import okio.source
import java.io.File

class FileRequestBody(private val file: File, private val listener: UploadProgressListener) : RequestBody() {

    companion object {
        private const val SEGMENT_SIZE = 2*1024L
    }

    override fun contentType(): MediaType? =
        "image/jpeg".toMediaTypeOrNull()

    override fun writeTo(sink: BufferedSink) {

        val fileLength = file.length()
        val `in` = file.source()
        try {

        var uploaded = 0L
        var progress = 0f
        var read = `in`.read(sink.buffer, SEGMENT_SIZE)

        while (read != -1L) {
            uploaded += read

            sink.flush()

            // Integer division: for a 5000-byte file, reads give 40, 81 and 100 percent, and all
            // three are reported. An empty file ends the loop before any division.
            val percentage = (100 * uploaded) / fileLength

            // Progress is reported in steps of at least 10 percent
            if (progress <= percentage - 10) {
                progress = percentage.toFloat()
                listener.onProgress(progress)
            }

            read = `in`.read(sink.buffer, SEGMENT_SIZE)
        }

        } finally {
            // Runs even when a read or flush throws, so the file source is always released.
            `in`.closeQuietly()
        }
    }
}
