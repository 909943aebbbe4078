package app.home2

import eu.fenrifen.mbd.backend.models.ModelHome

/** Hears the home configuration, or the error that stopped it. */
interface HomeLoadedListener {
    fun onHomeLoaded(service: HomeLoaderContract, home: ModelHome?, error: Error?)
}
