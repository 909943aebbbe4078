package alerts

import eu.fenrifen.mbd.backend.models.ModelSearchQuery

/**
 * The host of the alert list: runs an alert's search and hears whether alerts are selected.
 */
interface SearchListener {
    fun search(query: ModelSearchQuery)

    fun updateSelection(active: Boolean)
}
