package favorites

import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

/** The user's favourite ads on the server: list, add, remove; each result goes to the callback. */
interface FavoritesApi {
    /** Without force, the list of the last load is answered when there is one. */
    fun fetchFavorites(force: Boolean, callback: FavoritesCallback?)

    fun addFavorite(id: Int, callback: FavoritesCallback?)

    fun removeFavorite(id: Int, callback: FavoritesCallback?)

    fun isFavorite(id: Int): Boolean

    /** An ad can be added when it has an id and is not a favourite already. */
    fun canAddFavorite(classified: ModelClassified): Boolean
}

interface FavoritesCallback {
    fun onFavoritesLoaded(controller: FavoritesApi?, favorites: List<ModelClassified>?, e: Error?, xiti: ModelXiti?)

    fun onFavoriteAdded(controller: FavoritesApi, id: Int?, e: Error?)

    fun onFavoriteRemoved(controller: FavoritesApi, integer: Int?, e1: Error?)
}
