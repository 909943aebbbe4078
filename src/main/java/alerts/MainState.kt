package alerts

import androidx.lifecycle.ViewModel

/** Whether the alert list has a selection, so MainFragment's toolbar shows its delete item after a rebuild. */
class MainState : ViewModel() {
    private var filterActive = false

    fun isFilterActive() = filterActive

    fun setFilterActive(active: Boolean) {
        filterActive = active
    }
}
