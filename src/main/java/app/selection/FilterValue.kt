package app.selection

import eu.fenrifen.mbd.backend.models.ModelSearchResults

/**
 * Receives the favourites list asked for with SelectionService.list.
 */
interface FilterValue {
    fun notifyListed(service: SelectionService, result: ModelSearchResults?, error: Error?)
}
