package callbacks

import listeners.FiltersFragmentListener

/**
 * A list screen that opens the filters screen: told when the filters were reset (onReset) and
 * when the query changed; applied values arrive through onFiltersApplied.
 */
interface FilterListener : FiltersFragmentListener {
    fun onReset()

    override fun resetSearch() = onReset()
}
