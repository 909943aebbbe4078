/*
 * Events posted to the favorites view model. The failure event drops its error, and
 * FavoriteChangedEvent carries the added or removed id.
 */
package favorites

import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

sealed class FavoritesEvent {
    object FavoritesIdleEvent : FavoritesEvent()
    class FavoritesLoadedEvent(
        val items: List<ModelClassified>?,
        val xiti: ModelXiti?
    ) : FavoritesEvent()
    class FavoritesFailureEvent(e: Error?) : FavoritesEvent()
    class FavoriteChangedEvent(val id: Int) : FavoritesEvent()
}
