package app.search

import app.dealer2.FiltersFragment
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import form.FieldModel
import form.FieldValue
import listeners.FiltersFragmentListener

/**
 * A list screen that opens the filters screen, under the names the screen answers it by: the
 * values applied there (keyed by the screen's filters), a reset of the search, or a query changed
 * there directly.
 */
interface FilterListener : FiltersFragmentListener {
    fun onFiltersApplied(currentFilterController: FiltersFragment, filters: LinkedHashMap<ModelFilter, FieldValue>)

    fun onSearchReset()

    fun onSearchChanged(query: ModelSearchQuery)

    /** The filters screen's values are keyed by the filters it was given. */
    @Suppress("UNCHECKED_CAST")
    override fun onFiltersSelected(fragment: FiltersFragment, values: LinkedHashMap<FieldModel, FieldValue>) =
        onFiltersApplied(fragment, values as LinkedHashMap<ModelFilter, FieldValue>)

    override fun resetSearch() = onSearchReset()

    override fun onSearchQueryChanged(query: ModelSearchQuery) = onSearchChanged(query)
}
