/*
 * loadHome answers through HomeLoadedListener, passing the loader, the home model and an error.
 */
package app.home2

import eu.fenrifen.mbd.backend.models.ModelHome

interface HomeLoaderContract {
    fun loadHome(listener: HomeLoadedListener?)
}

interface HomeLoadedListener {
    fun onHomeLoaded(service: HomeLoaderContract, home: ModelHome?, error: Error?)
}
