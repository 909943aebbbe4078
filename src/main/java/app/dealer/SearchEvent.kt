package app.dealer

import eu.fenrifen.mbd.backend.models.ModelSearchResults

/** One-off outcomes on the dealer page, each shown once. */
sealed class SearchEvent {
    /** A page of classifieds asked for by number; [error] when it could not be loaded. */
    class ClassifiedsLoaded(val results: ModelSearchResults?, val error: Error?) : SearchEvent()

    /** The favourite state of the ad [adId] changed. */
    class FavoriteToggled(val adId: Int) : SearchEvent()

    /** The follow state of the dealer [dealerUid] changed. */
    class DealerFollowToggled(val dealerUid: Int) : SearchEvent()

    class Failed(val error: Error) : SearchEvent()
}
