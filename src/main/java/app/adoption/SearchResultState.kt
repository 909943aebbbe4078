/*
 * Holds the result of a search: either the ads alone, or the ads together with a list of filters.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchResults

sealed class SearchResultState {
    class Success(val ads: ModelSearchResults): SearchResultState()
    class SuccessWithFilters(val ads: ModelSearchResults, val filters: List<ModelFilter>): SearchResultState()
}
