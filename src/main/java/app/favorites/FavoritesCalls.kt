package app.favorites

import app.adoption.AccountItem
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelClassified
import favorites.FavoritesApi
import favorites.FavoritesCallback
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The favourites calls for coroutines: each suspends until the service has answered and gives
 * the error it answered with (null on success) rather than throwing it.
 */
suspend fun FavoritesApi.addFavorite(id: Int): Error? = suspendCancellableCoroutine { continuation ->
    addFavorite(id, ResultCallback { continuation.resume(it) })
}

suspend fun FavoritesApi.removeFavorite(id: Int): Error? = suspendCancellableCoroutine { continuation ->
    removeFavorite(id, ResultCallback { continuation.resume(it) })
}

/** The comparator's header of an ad carries the ad's favourite mark. */
fun FavoritesApi.isFavorite(ad: AccountItem): Boolean = ad.selected

fun FavoritesApi.isFavoriteId(id: Int): Boolean = isFavorite(id)

private class ResultCallback(private val done: (Error?) -> Unit) : FavoritesCallback {
    override fun onFavoritesLoaded(controller: FavoritesApi?, favorites: List<ModelClassified>?, e: Error?, xiti: ModelXiti?) {
    }

    override fun onFavoriteAdded(controller: FavoritesApi, id: Int?, e: Error?) = done(e)

    override fun onFavoriteRemoved(controller: FavoritesApi, integer: Int?, e1: Error?) = done(e1)
}
