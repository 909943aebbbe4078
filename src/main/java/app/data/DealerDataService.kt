/*
 * Declares dealer calls that each finish with a Kotlin Result. Following and unfollowing answer
 * with a Boolean. The filter, dealer and dealer-search calls take a ModelSearchQuery.
 */
package app.data

import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

/** The dealer directory: dealers, their ads and filters, and following a dealer. */
interface DealerDataService {
    fun loadFilters(query: ModelSearchQuery, dealerId: Int?, completion: (Result<List<ModelFilter>>) -> Unit)

    fun loadDealers(query: ModelSearchQuery, completion: (Result<ModelDealersResults>) -> Unit)

    fun unfollowDealer(id: Int, completion: (Result<Boolean>) -> Unit)

    fun followDealer(id: Int, completion: (Result<Boolean>) -> Unit)

    /**
     * secondID is optional here and in searchDealers; both calls also take the dealer id and the
     * query.
     */
    fun loadDealer(id: Int, secondID: Int?, query: ModelSearchQuery, completion: (Result<ModelDealer>) -> Unit)

    fun searchDealers(id: Int, secondID: Int?, query: ModelSearchQuery, completion: (Result<ModelSearchResults>) -> Unit)
}
