/*
 * Two marker cases carry nothing. Loaded, Draft and Preview each carry the ad to draw, and Failure
 * carries the Throwable.
 */
package ad.detail

import advert.Listing
import app.badge.PartnerActionsUiModel
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft

/**
 * What the ad screen shows, published by AdViewModel and rendered by AdFragment.render.
 */
sealed class ViewState {
    object Loading : ViewState()
    object HideLoading : ViewState()
    class Loaded(
        val ad: Listing,
        val shouldReplaceHeader: Boolean,
        val partnerActions: List<PartnerActionsUiModel?>
    ) : ViewState()
    class Draft(val draft: ModelClassifiedDraft) : ViewState()
    class Preview(val ad: Listing) : ViewState()
    class Failure(val error: Throwable) : ViewState()
}
