package listeners

import eu.fenrifen.mbd.backend.models.ModelSearchQuery

/**
 * The screen a search presenter (app.ads.holder.SearchPresenter) works for: it redraws the filter
 * list after a change, shows the query a search built, and asks the user for the permissions a
 * location search needs.
 */
interface SearchView2 {
    fun refresh()

    fun showResults(query: ModelSearchQuery)

    fun requestPermissions(necessaryPermissions: Array<String>)
}
