/*
 * Keeps the alert list screen's selected alert ids and the alert being edited in a ViewModel, so
 * they survive configuration changes.
 */
package alerts

import androidx.lifecycle.ViewModel
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelAlertsResults

class AlertListViewModel : ViewModel() {
    var selectedIds: MutableList<Int> = mutableListOf()
    var alert: ModelAlert? = null
    fun updateResults(alertsResults: ModelAlertsResults) {}
}
