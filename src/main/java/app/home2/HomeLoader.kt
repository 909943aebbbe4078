package app.home2

import eu.fenrifen.mbd.backend.models.ModelHome
import network.JsonClient
import network.enqueue

/**
 * Loads the [ModelHome] data and forwards the result to the provided listener.
 */
class HomeLoader(
    private val routeProvider: RouteProvider,
    private val dataLoader: JsonClient,
) : HomeLoaderContract {

    /**
     * A null listener still sends the request; the result is then dropped.
     */
    override fun loadHome(listener: HomeLoadedListener?) {
        val request = routeProvider.fetchHome()
        // Passes this loader along so the listener can tell which loader reported.
        dataLoader.enqueue(request, ModelHome::class.java) { result, error ->
            listener?.onHomeLoaded(this@HomeLoader, result, error)
        }
    }
}
