/*
 * Runs each account and classified operation asynchronously by pairing a request from
 * routeProvider with the JsonClient in dataLoader. Calls whose reply isn't needed use enqueueRaw
 * and report only the error. The others use enqueue with a model class, so the JSON is parsed
 * before the callback sees it. Every callback receives this service as its first argument and may
 * be null, in which case the outcome is dropped. Only loadFilters changes the data before passing
 * it on, by linking filters to the ones they reference.
 */
package app.account

import app.adoption.PageRequest
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressResults
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelFilterWrapper
import eu.fenrifen.mbd.backend.models.ModelRenewResults
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.account.ModelAccountResults
import eu.fenrifen.mbd.backend.models.account.ModelTypes
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.options.ModelOptionsMultipleAds
import network.JsonClient
import network.enqueue

class ClassifiedService(private var routeProvider: RouteProvider,
                        private var dataLoader: JsonClient
): AccountService {

    /**
     * The response body is ignored; only the error reaches onDeleted.
     */
    override fun deleteClassified(id: Int, callback: AccountReportCallback?) {
        dataLoader.enqueueRaw(routeProvider.buildDeleteRequest(id)) { _, error ->
            callback?.onDeleted(this, error)
        }
    }

    override fun setOffline(id: Int, callback: AccountDeleteCallback?) {
        dataLoader.enqueueRaw(routeProvider.buildOfflineRequest(id)) { _, error ->
            callback?.onOffline(this, error)
        }
    }

    /**
     * The filters are rebuilt into a new list, kept in the server's order, before they reach the
     * listener.
     */
    override fun loadFilters(type: String,
                          query: ModelSearchQuery,
                          listener: FiltersListener?) {
        dataLoader.enqueue(
            request = routeProvider.buildFiltersRequest(type, query),
            type = ModelFilterWrapper::class.java
        ) { data, error ->
            val adapted = ArrayList<ModelFilter>()
            // When the reply or its filters list is null, the listener gets null plus the error.
            // Otherwise, with A (id 1) and B (id 2, unit 1), B is replaced by B.withDependency(A)
            // and A stays as is. A unit that matches no id leaves the filter unchanged.
            data?.filters?.let { filters ->
                filters.forEach { modelFilter ->
                    var dependency = modelFilter
                    // Link the filter to the one in the same list it refers to
                    dependency.unit?.let { unit ->
                        val filter = filters.find { it.id == unit }
                        // find returns the first filter with that id and searches the unlinked
                        // list, so a dependency never carries its own linked dependency, and links
                        // go only one level deep.
                        filter?.let {
                            dependency = dependency.withDependency(it)
                        }
                    }
                    adapted.add(dependency)
                }

                // Inform listener
                listener?.onFilterResult(this, adapted, error)
            } ?: listener?.onFilterResult(this, null, error)
        }
    }

    /**
     * The parsed ModelTypes, or null, goes straight to onTypesLoaded together with any error.
     */
    override fun loadTypes(callback: AccountTypesCallback?) {
        dataLoader.enqueue(routeProvider.buildTypesRequest(), ModelTypes::class.java) { types, error ->
            callback?.onTypesLoaded(this, types, error)
        }
    }

    override fun loadAccountResults(type: String,
                                    query: ModelSearchQuery,
                                    listener: AccountResultsListener?
    ) {
        // The account list is parsed into ModelAccountResults and forwarded without changes.
        dataLoader.enqueue(
            request = routeProvider.buildListRequest(type, query),
            type = ModelAccountResults::class.java
        ) { data, error ->
            listener?.onAccountResults(this, data, error)
        }
    }

    override fun deactivateOptions(query: ModelDeactivateOptionsQuery,
                                   callback: OptionsListener?) {
        // Like the other toggles, deactivation reports only the error and drops the raw reply.
        dataLoader.enqueueRaw(routeProvider.buildDeactivateOptionsRequest(query)) { _, error ->
            callback?.onDeactivated(this, error)
        }
    }

    /**
     * Unlike the option toggles, the address update parses its reply into ModelEditAddressResults
     * for the callback.
     */
    override fun updateAddress(query: ModelEditAddressQuery, callback: AccountEditAddressCallback?) {
        dataLoader.enqueue(
            request = routeProvider.buildUpdateDetailsRequest(query),
            type = ModelEditAddressResults::class.java
        ) { data, error ->
            callback?.onAddressUpdated(this, data, error)
        }
    }

    /**
     * The preview reply is parsed into ModelMyClassifiedDetails and passed on with any error.
     */
    override fun loadPreview(id: Int, callback: AccountDetailsCallback?) {
        dataLoader.enqueue(
            request = routeProvider.buildPreviewRequest(id),
            type = ModelMyClassifiedDetails::class.java
        ) { results, error ->
            callback?.onDetailsLoaded(this, results, error)
        }
    }

    /**
     * Renew parses its reply into ModelRenewResults, passing request and type positionally instead
     * of by name.
     */
    override fun renewClassified(modelRenewQuery: PageRequest, callback: RenewCallback?) {
        dataLoader.enqueue(
            routeProvider.buildRenewRequest(modelRenewQuery),
            ModelRenewResults::class.java
        ) { data, error ->
            callback?.onRenewed(this, data, error)
        }
    }

    override fun activateOptions(query: ModelActivateOptionsQuery, callback: ActivateOptionsCallback?) {
        dataLoader.enqueueRaw(routeProvider.buildActivateOptionsRequest(query)) { _, error ->
            callback?.onActivated(this, error)
        }
    }

    /**
     * Option info is parsed into ModelOptionsMultipleAds before onOptionsLoaded sees it.
     */
    override fun loadOptions(query: ModelEditOptionsListQuery, callback: OptionsCallback?) {
        dataLoader.enqueue(
            request = routeProvider.buildOptionsInfoRequest(query),
            type = ModelOptionsMultipleAds::class.java
        ) { data, error ->
            callback?.onOptionsLoaded(this, data, error)
        }
    }

    /**
     * setOnline reports only the error through onOnline, just as setOffline does through
     * onOffline.
     */
    override fun setOnline(id: Int, callback: AccountArchiveCallback?) {
        dataLoader.enqueueRaw(routeProvider.buildOnlineRequest(id)) { _, error ->
            callback?.onOnline(this, error)
        }
    }
}
