/*
 * Models the search screen as idle, failed, or loaded with results, the list's non-ad entries and
 * optional filters.
 */
package dealer

import app.adoption.AdSlotState
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchResults

sealed class SearchState {
    class LoadedState(
        val results: ModelSearchResults,
        val classifieds: List<AdSlotState>,
        val filters: List<ModelFilter>?) : SearchState()
    object IdleState : SearchState()
    class ErrorState(error: Error?) : SearchState()
}
