package ad.detail

import advert.Listing
import app.dealer.FavoriteState
import button.ButtonColorScheme
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

/**
 * The ad screen's content as AdViewModel.uiState combines it from the view state and the seller's
 * favorite (followed) state.
 */
sealed class UiState {
    object Loading : UiState()
    object Empty : UiState()
    class Content(val details: Listing, val favorite: FavoriteState) : UiState()
    /** The contact section's state (AdViewModel.contactUiState): the public ad and its seller button. */
    class Loaded(val ad: ModelClassified, val contactConfig: ContactConfig) : UiState()

    /** The seller's follow button: null hides it (while the followed state loads). */
    class ContactConfig(val buttonColorScheme: ButtonColorScheme?)
}
