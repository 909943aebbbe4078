package app.classified2

/** Told how far a file upload has gone, in percent (FileRequestBody reports steps of 10). */
interface UploadProgressListener {
    fun onProgress(progress: Float)
}
