/*
 * Answers favourite questions from local state and sends list, add and delete requests to the
 * selection service. A successful list reply replaces the stored list, its tracking data and the
 * id set before the callback runs. A successful add or delete changes the id set and drops the
 * stored list, so the next unforced fetch asks the server again. isFavorite and canAddFavorite
 * read only the id set.
 */
package favorites

import app.selection.FilterValue
import app.selection.SelectionService
import app.selection.ServiceListener
import eu.fenrifen.mbd.backend.models.ModelSearchResults
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified

/**
 * [FavoritesApi] over the selection service. It keeps the ids of the favourites (from the last
 * list, then each add and removal) and the last list, which an add or a removal makes stale.
 */
class FavoritesControllerImpl(private val selectionService: SelectionService) : FavoritesApi {

    private val favoriteIds = mutableSetOf<Int>()
    private var favorites: List<ModelClassified>? = null
    private var xiti: ModelXiti? = null

    override fun fetchFavorites(force: Boolean, callback: FavoritesCallback?) {
        val loaded = favorites
        // An empty list that was loaded still counts as stored; only null sends the request.
        if (!force && loaded != null) {
            callback?.onFavoritesLoaded(this, loaded, null, xiti)
            return
        }
        selectionService.list(object : FilterValue {
            override fun notifyListed(service: SelectionService, result: ModelSearchResults?, error: Error?) {
                // On failure the stored state stays as it was, but the callback still gets the
                // service's result and error.
                if (result != null && error == null) {
                    favorites = result.classifieds
                    xiti = result.xitiParams
                    favoriteIds.clear()
                    // Ads without an id are left out of the id set.
                    favoriteIds.addAll(result.classifieds.mapNotNull { it.id })
                }
                callback?.onFavoritesLoaded(this@FavoritesControllerImpl, result?.classifieds, error, result?.xitiParams)
            }
        })
    }

    override fun addFavorite(id: Int, callback: FavoritesCallback?) {
        selectionService.add(id, listener(callback))
    }

    override fun removeFavorite(id: Int, callback: FavoritesCallback?) {
        selectionService.delete(id, listener(callback))
    }

    override fun isFavorite(id: Int) = id in favoriteIds

    /**
     * An ad without an id gives false, as does one whose id, say 5, is already in the set.
     */
    override fun canAddFavorite(classified: ModelClassified) = classified.id?.let { !isFavorite(it) } ?: false

    /**
     * Each add or delete gets its own listener, tied to that call's callback.
     */
    private fun listener(callback: FavoritesCallback?) = object : ServiceListener {
        override fun notifyAdded(service: SelectionService, id: Int?, error: Error?) {
            if (id != null && error == null) {
                favoriteIds.add(id)
                favorites = null
            }
            callback?.onFavoriteAdded(this@FavoritesControllerImpl, id, error)
        }

        override fun notifyDeleted(service: SelectionService, id: Int?, error: Error?) {
            if (id != null && error == null) {
                favoriteIds.remove(id)
                favorites = null
            }
            callback?.onFavoriteRemoved(this@FavoritesControllerImpl, id, error)
        }
    }
}
