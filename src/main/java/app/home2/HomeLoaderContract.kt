package app.home2

/** Loads the home configuration and reports it to a listener. */
interface HomeLoaderContract {
    fun loadHome(listener: HomeLoadedListener?)
}
