/*
 * Upload status of an image: pending, in progress with a fraction, or done.
 */
package app.order

sealed class UploadState {
    object Pending : UploadState()
    class Progress(val fraction: Float) : UploadState()
    object Done : UploadState()
}
