package sc

import android.os.Parcelable
import app.addoptions.AddOption
import app.comparator.DisplayMode
import app.comparator.Outcome
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import kotlinx.parcelize.Parcelize

/**
 * One snapshot of the gallery as GalleryViewModel publishes it and the gallery section view renders
 * it; kept in the saved state handle, so it is Parcelable.
 */
@Parcelize
class GalleryUiState(
    val images: List<ImageDescriptor>,
    val mode: DisplayMode,
    val count: Int,
    val index: Int,
    val isImageListEmpty: Boolean,
    val isSelectable: Boolean,
    val state: Outcome,
    val isZoomEnabled: Boolean,
    val isScrollEnabled: Boolean,
    val addOption: AddOption?
) : Parcelable {
    companion object {
        /** No images, embedded, nothing enabled. */
        fun initial() = GalleryUiState(
            emptyList(), DisplayMode.Embedded, 0, 0, true, false, Outcome.Idle, false, false, null
        )
    }
}
