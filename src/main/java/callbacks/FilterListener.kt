package callbacks

import app.dealer2.FiltersFragment
import form.FieldModel
import form.FieldValue
import listeners.FiltersFragmentListener

/**
 * A list screen that opens the filters screen: told when the filters were reset (onReset) and
 * when the query changed; applied values arrive through onFiltersApplied.
 */
interface FilterListener : FiltersFragmentListener {
    fun onFiltersApplied(fragment: FiltersFragment, filters: LinkedHashMap<FieldModel, FieldValue>)

    override fun onFiltersSelected(fragment: FiltersFragment, values: LinkedHashMap<FieldModel, FieldValue>) =
        onFiltersApplied(fragment, values)

    fun onReset()

    override fun resetSearch() = onReset()
}
