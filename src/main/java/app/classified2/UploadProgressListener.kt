package app.classified2

/**
 * Told how far an upload has come, in percent of the file's bytes.
 */
interface UploadProgressListener {
    fun onProgress(progress: Float)
}
