/*
 * Holds the result of loading dealers: either the results alone, or the results together with a
 * list of filters.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults

sealed class DealersState {
    class DealersLoaded(val dealers: ModelDealersResults): DealersState()
    class DealersWithFilters(val dealers: ModelDealersResults, val filters: List<ModelFilter>): DealersState()
}
