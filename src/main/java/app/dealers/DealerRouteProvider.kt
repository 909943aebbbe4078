/*
 * Declares the okhttp3 Request builders for the dealer directory: dealer searches and their
 * filters, one dealer's page, ad search and filters, and following or unfollowing by id.
 */
package app.dealers

import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import okhttp3.Request

/** Builds the dealer directory requests. */
interface DealerRouteProvider {
    fun buildSearchRequest(query: ModelSearchQuery): Request

    fun buildFiltersRequest(query: ModelSearchQuery): Request

    fun buildUnfollowRequest(id: Int): Request

    fun buildDealerRequest(id: Int, secondId: Int?, query: ModelSearchQuery): Request

    fun buildFollowRequest(id: Int): Request

    fun buildDealerSearchRequest(id: Int, secondId: Int?, query: ModelSearchQuery): Request

    /**
     * Unlike the other per-dealer requests, this one takes no second id.
     */
    fun buildDealerFiltersRequest(id: Int, query: ModelSearchQuery): Request
}
