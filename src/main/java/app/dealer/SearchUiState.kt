package app.dealer

import app.adoption.AdSlotState
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchResults

/** What the dealer page's list shows: a first page loading, a page of rows, or the failure. */
sealed class SearchUiState {
    object Loading : SearchUiState()

    /** [list] holds the rows without the ad slots; [metadata] is the page as the server sent it. */
    class Loaded(
        val metadata: ModelSearchResults,
        val list: List<AdSlotState>,
        val filters: List<ModelFilter>?
    ) : SearchUiState()

    class Failure(val error: Error) : SearchUiState()
}
