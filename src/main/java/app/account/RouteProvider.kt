/*
 * Declares the OkHttp requests for the account's own ads; each method returns a built Request for
 * one operation.
 */
package app.account

import app.adoption.PageRequest
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import okhttp3.Request

/** Builds the requests of the account's own ads (list, filters, preview, status, options, renewal). */
interface RouteProvider {
    fun buildActivateOptionsRequest(query: ModelActivateOptionsQuery): Request

    fun buildFiltersRequest(type: String, query: ModelSearchQuery): Request

    fun buildDeleteRequest(id: Int): Request

    fun buildTypesRequest(): Request

    /**
     * Built from a PageRequest, like AccountService.renewClassified.
     */
    fun buildRenewRequest(modelRenewQuery: PageRequest): Request

    fun buildOptionsInfoRequest(query: ModelEditOptionsListQuery): Request

    fun buildOfflineRequest(id: Int): Request

    fun buildOnlineRequest(id: Int): Request

    fun buildPreviewRequest(id: Int): Request

    fun buildUpdateDetailsRequest(query: ModelEditAddressQuery): Request

    fun buildDeactivateOptionsRequest(query: ModelDeactivateOptionsQuery): Request

    /**
     * Unlike the filters request, the query here may be null.
     */
    fun buildListRequest(type: String, query: ModelSearchQuery?): Request
}
