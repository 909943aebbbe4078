/*
 * Image events for observers; one reports a URI's new upload state.
 */
package ads.state

import android.net.Uri
import app.order.UploadState

sealed class ImageAction {
    class ImageStateAction(
        val uri: Uri,
        val state: UploadState
    ) : ImageAction()
}
