package app.callbacks

import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelFilter

/**
 * The alert list screen as its rows and its pager see it: selection, edit, running an alert's
 * search, reloading and reattaching listeners after the pages are recreated.
 */
interface AlertFragmentCallbacks {
    fun isSelected(id: Int): Boolean

    fun toggleSelection(id: Int, position: Int)

    fun openEditAlert(model: ModelAlert, index: Int)

    fun searchWithFilters(filters: List<ModelFilter>?)

    fun reloadAlerts()

    fun reattachListeners()
}
