/*
 * Connects a FavoritesViewModel to the FavoritesApi taken from AppContainer at construction.
 * Loading uses this object as the callback: it stores the last xiti and posts a
 * FavoritesLoadedEvent. Adding and removing each pass a one-off anonymous callback. That callback
 * posts FavoriteChangedEvent on success or FavoritesFailureEvent otherwise. Slots that are not a
 * loaded classified are ignored, and no event is posted for them.
 */
package favorites

import app.adoption.AdSlotState
import alerts.FavoritesViewModel
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import favorites.FavoritesApi
import favorites.FavoritesCallback

/**
 * bridges the favorites controller with the ui layer:
 * loads the favorites and reports changes in them
 * to the listener
 **/
class FavoritesController(
    private var listener: FavoritesViewModel? = null
) : FavoritesCallback {

    /**
     * Fetched from AppContainer once, during construction, and kept for the object's lifetime.
     */
    private val controller: FavoritesApi = AppContainer.services().favoritesController()
    /**
     * Written only by onFavoritesLoaded. It is null before the first load and again after a load
     * that returns no xiti.
     */
    private var lastXiti: ModelXiti? = null

    fun getLastXiti(): ModelXiti? = lastXiti

    override fun onFavoritesLoaded(
        controller: FavoritesApi?,
        favorites: List<ModelClassified>?,
        e: Error?,
        xiti: ModelXiti?
    ) {
        // Stored and posted even when e is non-null. The load event then carries whatever
        // favorites list came back, possibly null.
        lastXiti = xiti
        listener?.postState(FavoritesEvent.FavoritesLoadedEvent(favorites, xiti))
    }


    /**
     * Adds and removals use their own anonymous callbacks, so these overrides stay empty.
     */
    override fun onFavoriteAdded(controller: FavoritesApi, id: Int?, e: Error?) {
    }

    override fun onFavoriteRemoved(controller: FavoritesApi, integer: Int?, e1: Error?) {
    }

    fun isFavoritable(classified: AdSlotState): Boolean {
        if (classified is AdSlotState.ClassifiedLoaded) {
            // Only a classified whose priority converts to an Int is checked; every other case
            // returns false.
            if (classified.classified.priority?.toInt() != null) {
                // Negated: true exactly when canAddFavorite refuses this classified.
                return !controller.canAddFavorite(classified.classified)
            }
        }
        return false
    }

    fun fetchFavorites(force: Boolean) {
        controller.fetchFavorites(force, this@FavoritesController)
    }

    fun addFavorite(classified: AdSlotState) {
        if (classified is AdSlotState.ClassifiedLoaded) {
            // Adding needs an id that converts to an Int. Without one, or when
            // canAddFavorite refuses, nothing is posted to the listener.
            classified.classified.id?.toInt()?.let {
                if (controller.canAddFavorite(classified.classified)) {
                    controller.addFavorite(
                        it,
                        object : FavoritesCallback {
                            override fun onFavoriteAdded(
                                controller: FavoritesApi,
                                id: Int?,
                                e: Error?
                            ) {
                                // A null id with no error still counts as a failure and posts
                                // FavoritesFailureEvent with a null error.
                                if (id != null && e == null) {
                                    listener?.postState(FavoritesEvent.FavoriteChangedEvent(id))
                                } else {
                                    listener?.postState(FavoritesEvent.FavoritesFailureEvent(e))
                                }
                            }

                            override fun onFavoritesLoaded(
                                controller: FavoritesApi?,
                                favorites: List<ModelClassified>?,
                                e: Error?,
                                xiti: ModelXiti?
                            ) {
                            }

                            override fun onFavoriteRemoved(
                                controller: FavoritesApi,
                                integer: Int?,
                                e1: Error?
                            ) {
                            }

                        }
                    )
                }
            }
        }
    }

    /** Takes a favourite out of the favourites; success is posted as for an add, so the list reloads. */
    fun removeFavorite(classified: AdSlotState) {
        // A non-loaded slot or a null id returns before any call or event. Unlike addFavorite,
        // canAddFavorite is not consulted, and the id is passed without toInt.
        val id = (classified as? AdSlotState.ClassifiedLoaded)?.classified?.id ?: return
        controller.removeFavorite(id, object : FavoritesCallback {
            override fun onFavoritesLoaded(controller: FavoritesApi?, favorites: List<ModelClassified>?, e: Error?, xiti: ModelXiti?) {
            }

            override fun onFavoriteAdded(controller: FavoritesApi, id: Int?, e: Error?) {
            }

            override fun onFavoriteRemoved(controller: FavoritesApi, integer: Int?, e1: Error?) {
                // As with adding, a null integer and no error posts a failure carrying a null
                // error.
                listener?.postState(if (integer != null && e1 == null) FavoritesEvent.FavoriteChangedEvent(integer) else FavoritesEvent.FavoritesFailureEvent(e1))
            }
        })
    }
}
