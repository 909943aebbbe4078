/*
 * Fetches one page of dealers for a model and query from the repository and returns the result
 * through a callback on the main thread.
 */
package app.domain

import android.os.Handler
import android.os.Looper
import app.user.DealerRepository
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.dealers.ModelDealer

class DealerLoader(
    private val repository: DealerRepository,
) {

    fun loadDealers(
        page: Int,
        modelId: Int?,
        query: ModelSearchQuery,
        completion: (Result<ModelDealer>) -> Unit,
    ) {
        // Posting to the main looper means completion runs later on the UI thread, whatever thread
        // the repository answers on.
        repository.getDealer(page, modelId, query) { result -> Handler(Looper.getMainLooper()).post { completion(result) } }
    }
}
