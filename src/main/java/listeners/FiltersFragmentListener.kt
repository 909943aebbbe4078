package listeners

import app.dealer2.FiltersFragment
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import form.FieldModel
import form.FieldValue

/**
 * Told by the filters screen what the user did: applied the chosen values, reset the search, or
 * changed the query directly.
 */
interface FiltersFragmentListener {
    fun onFiltersSelected(fragment: FiltersFragment, values: LinkedHashMap<FieldModel, FieldValue>)

    fun resetSearch()

    fun onSearchQueryChanged(query: ModelSearchQuery)
}
