/*
 * Forwards a filter search query to the dealer repository, with null as its second argument, and
 * passes the result to the completion.
 */
package app.domain

import app.user.DealerRepository
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

class DealerSearchUseCase(private val dealerRepository: DealerRepository) {
    fun searchDealerFilters(query: ModelSearchQuery, completion: (Result<List<ModelFilter>>) -> Unit) = dealerRepository.getDealerFilters(query, null, completion)
}
