/*
 * Thin pass-through from dealer screens to DealerDataService. Each method forwards its arguments
 * and completion callback unchanged, so results and errors are exactly those the data service
 * reports. No state is kept, so calls may run in any order.
 */
package app.user

import app.data.DealerDataService
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

class DealerRepository(private val dealerDataService: DealerDataService) {

    fun checkDealerFollowed(dealerId: Int, completion: (Result<Boolean>) -> Unit) {
        dealerDataService.followDealer(dealerId, completion)
    }

    /**
     * searchDealerResults takes the same dealerId, optionalId and query triple, so one screen can
     * load a dealer and its listings with matching arguments; a null optionalId is passed through
     * as given.
     */
    fun getDealer(dealerId: Int, optionalId: Int?, query: ModelSearchQuery, completion: (Result<ModelDealer>) -> Unit) {
        dealerDataService.loadDealer(dealerId, optionalId, query, completion)
    }

    fun searchDealerResults(dealerId: Int, optionalId: Int?, query: ModelSearchQuery, completion: (Result<ModelSearchResults>) -> Unit) {
        dealerDataService.searchDealers(dealerId, optionalId, query, completion)
    }

    fun getDealers(query: ModelSearchQuery, completion: (Result<ModelDealersResults>) -> Unit) {
        dealerDataService.loadDealers(query, completion)
    }

    fun getDealerFilters(query: ModelSearchQuery, optionalId: Int?, completion: (Result<List<ModelFilter>>) -> Unit) {
        dealerDataService.loadFilters(query, optionalId, completion)
    }

    fun checkDealerSaved(dealerId: Int, completion: (Result<Boolean>) -> Unit) {
        dealerDataService.unfollowDealer(dealerId, completion)
    }
}
