package app.dealer

import app.adoption.DealerState
import app.adoption.ListItem
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelXiti

/** State of the dealer list: a search under way, a page of dealers come, or the search failed. */
sealed class DealerSearchResult {
    object Loading : DealerSearchResult()

    /**
     * One page: the sorts offered, the page's tracking parameters, the page's rows to show, the
     * page with the total count and its header text, and the filters (first page only).
     */
    class Loaded(
        val sortItems: List<ListItem>,
        val xiti: ModelXiti?,
        val dealers: List<DealerState>,
        val result: Page,
        val filters: List<ModelFilter>?
    ) : DealerSearchResult()

    class Failed(val error: Error) : DealerSearchResult()

    /** The rows of one page, the number of dealers the search found and the header text. */
    class Page(val items: List<DealerState>, val totalCount: Int, val headerText: String?)
}
