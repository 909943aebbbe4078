/*
 * Loads a draft's paid options. OptionRouteProvider builds the request, the client reads the reply
 * as ModelOptionResults, and the callback gets the results and the error together.
 */
package option

import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import network.JsonClient
import network.enqueue

class OptionRepositoryImpl(
    private val routeProvider: OptionRouteProvider,
    private val dataLoader: JsonClient
) : OptionService {

    override fun loadOptions(draft: ModelClassifiedDraft, callback: OptionCallback?) {
        // The caller checks that the draft is complete: the options body throws otherwise.
        val route = routeProvider.optionsRoute(draft)
        // With a null callback the request still goes out, but its answer is dropped.
        dataLoader.enqueue(route, ModelOptionResults::class.java) { results, error ->
            callback?.onOptionsLoaded(this, results, error)
        }
    }
}
