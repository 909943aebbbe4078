package ad.detail

import advert.Listing
import app.dealer.FavoriteState

/**
 * The ad screen's content as AdViewModel.uiState combines it from the view state and the seller's
 * favorite (followed) state.
 */
sealed class UiState {
    object Loading : UiState()
    object Empty : UiState()
    class Content(val details: Listing, val favorite: FavoriteState) : UiState()
}
