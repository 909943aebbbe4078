/*
 * Forwards a filter request for a query and page to the repository, passing completion through
 * without switching threads.
 */
package app.domain

import app.user.DealerRepository
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

class FilterLoader(
    private val repository: DealerRepository,
) {

    fun loadFilters(
        page: Int,
        query: ModelSearchQuery,
        completion: (Result<List<ModelFilter>>) -> Unit,
    ) {
        repository.getDealerFilters(query, page, completion)
    }
}
