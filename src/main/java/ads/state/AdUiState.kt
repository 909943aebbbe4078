/*
 * Ad screen state: either the loaded listing or the image URIs that failed to load.
 */
package ads.state

import advert.Listing
import android.net.Uri

sealed class AdUiState {
    class AdLoaded(val ad: Listing) : AdUiState()
    class ImagesFailed(val imagesFailed: List<Uri>): AdUiState()
}
