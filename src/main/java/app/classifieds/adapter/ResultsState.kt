package app.classifieds.adapter

import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.account.ModelAccountResults
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

/**
 * What a my-ads list page (AccountAdListingFragment) shows: cleared before a first page (Reset),
 * a page on its way, the loaded rows, or a failed load.
 */
sealed class ResultsState {
    object Reset : ResultsState()

    object Loading : ResultsState()

    /**
     * The last page's answer ([results]), every row loaded so far ([classifieds]), the page's
     * tracking parameters and the query it answered; [filters] are the ad type's filters for that
     * query, which the filters screen opens on (set when they answer, after the rows are shown).
     */
    class Loaded(
        val results: ModelAccountResults,
        val classifieds: List<ModelMyClassified>,
        val trackingInfo: ModelXiti?,
        val query: ModelSearchQuery,
        var filters: List<ModelFilter>?
    ) : ResultsState()

    object Failed : ResultsState()
}
