/*
 * Home screen states: loading, failed with an optional error, or loaded with a model.
 */
package app.main

import eu.fenrifen.mbd.backend.models.ModelHome

sealed class HomeState {
    object HomeLoading: HomeState()
    class HomeError(e: Error?): HomeState()
    class HomeLoaded(val model: ModelHome): HomeState()
}
