package app.classifieds.adapter

import eu.fenrifen.mbd.backend.models.AccessStatus
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

/** Loads a my-ads list page (AccountAdListingFragment) for one ad type. */
interface AccountAdListingPresenter {
    /** Loads the query's page of ads of this type; clear starts the list again, else the page is appended. */
    fun loadClassifieds(type: String, query: ModelSearchQuery, clear: Boolean)

    /** Asks the filters of this type for an edited query; the open filters screen gets them. */
    fun refreshFilters(type: String, query: ModelSearchQuery)

    /** Whether the user may insert ads (the session's grant). */
    fun accessStatus(): AccessStatus
}
