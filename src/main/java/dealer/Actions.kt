package dealer

import eu.fenrifen.mbd.backend.models.ModelFilter

/** One-off outcomes of the search results screen, each shown once. */
sealed class Actions {
    /** The filters asked for apart from a search; [error] when they could not be loaded. */
    class LoadFilters(val filters: List<ModelFilter>?, val error: Error?) : Actions()

    /** The favourite state of the ad [id] changed. */
    class Favorite(val id: Int) : Actions()

    class FavoriteError(val throwable: Error) : Actions()
}
