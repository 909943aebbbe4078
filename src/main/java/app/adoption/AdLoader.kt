/*
 * Wraps one of two ad loader kinds behind a single sealed type, so callers can check readiness,
 * load, refresh and stop without knowing which kind they hold. Each operation dispatches through
 * an exhaustive when over the two subclasses and forwards to the wrapped loader. isLoaded and
 * destroy are aliases of isReady and stop.
 */
package app.adoption

import android.content.Context
import ads.PrimaryAdLoader
import ads.SecondaryAdLoader
import eu.fenrifen.mbd.backend.models.ModelAdServerFormat

sealed class AdLoader {
    val isReady get() = when (this) {
        is PrimaryLoaderState -> loader.isReady
        is SecondaryLoaderState -> loader.isReady
    }

    fun stop() {
        when (this) {
            is PrimaryLoaderState -> loader.stop()
            is SecondaryLoaderState -> loader.stop()
        }
    }

    /**
     * The completion runs with null whenever the wrapped loader calls back, so no Error value
     * reaches callers from here.
     */
    fun load(params: ModelAdServerFormat, context: Context, completion: (Error?) -> Unit) {
        when (this) {
            is PrimaryLoaderState -> loader.load(params, context) { completion(null) }
            is SecondaryLoaderState -> loader.load(params, context) { completion(null) }
        }
    }

    /** Whether the ad came, as the dealer list asks it. */
    fun isLoaded() = isReady

    /** Stops the loader when its list goes away. */
    fun destroy() = stop()

    fun refresh() {
        when (this) {
            is PrimaryLoaderState -> loader.refresh()
            is SecondaryLoaderState -> loader.refresh()
        }
    }

    class PrimaryLoaderState(val loader: PrimaryAdLoader) : AdLoader()

    class SecondaryLoaderState(val loader: SecondaryAdLoader) : AdLoader()
}
