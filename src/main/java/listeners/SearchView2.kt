package listeners

import eu.fenrifen.mbd.backend.models.ModelSearchQuery

/**
 * The filters screen as its SearchPresenter drives it. The screen names the presenter's calls
 * onSearchReset (refresh) and onSearchQueryChanged (showResults).
 */
interface SearchView2 {
    /** The location search needs these permissions: the screen asks the user for them. */
    fun requestPermissions(necessaryPermissions: Array<String>)

    fun onSearchReset()

    /** A search built from the current filters is ready for the screen's listener. */
    fun onSearchQueryChanged(modelSearchQuery: ModelSearchQuery)

    fun refresh() = onSearchReset()

    fun showResults(query: ModelSearchQuery) = onSearchQueryChanged(query)
}
