/*
 * Declares the account's operations on its own ads, each taking an optional callback. Every
 * callback interface below has one method, which receives the service that answered, a nullable
 * result where the operation has one, and a nullable Error. Removal, going offline and going
 * online take differently named callback types, matched by each parameter's type.
 */
package app.account

import app.adoption.PageRequest
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressResults
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelRenewResults
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.account.ModelAccountResults
import eu.fenrifen.mbd.backend.models.account.ModelTypes
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassifiedDetails
import eu.fenrifen.mbd.backend.models.options.ModelOptionsMultipleAds

/** The user's own ads: status, options, address, renewal, filters and lists. */
interface AccountService {
    /**
     * Its callback type's only method is onDeleted.
     */
    fun deleteClassified(id: Int, callback: AccountReportCallback?)

    /**
     * Its callback type's only method is onOffline.
     */
    fun setOffline(id: Int, callback: AccountDeleteCallback?)

    /**
     * The filters for an ad list type and query come back as a nullable list.
     */
    fun loadFilters(type: String, query: ModelSearchQuery, listener: FiltersListener?)

    fun loadTypes(callback: AccountTypesCallback?)

    /**
     * Uses the same type and query pair as loadFilters.
     */
    fun loadAccountResults(type: String, query: ModelSearchQuery, listener: AccountResultsListener?)

    /**
     * Takes this package's OptionsListener, whose method is onDeactivated.
     */
    fun deactivateOptions(query: ModelDeactivateOptionsQuery, callback: OptionsListener?)

    fun updateAddress(query: ModelEditAddressQuery, callback: AccountEditAddressCallback?)

    fun loadPreview(id: Int, callback: AccountDetailsCallback?)

    /**
     * Takes a PageRequest rather than an ad id.
     */
    fun renewClassified(modelRenewQuery: PageRequest, callback: RenewCallback?)

    fun activateOptions(query: ModelActivateOptionsQuery, callback: ActivateOptionsCallback?)

    fun loadOptions(query: ModelEditOptionsListQuery, callback: OptionsCallback?)

    /**
     * Its callback type's only method is onOnline.
     */
    fun setOnline(id: Int, callback: AccountArchiveCallback?)
}

interface AccountReportCallback {
    fun onDeleted(service: AccountService, error: Error?)
}

/**
 * Answers setOffline.
 */
interface AccountDeleteCallback {
    fun onOffline(service: AccountService, error: Error?)
}

/**
 * Answers setOnline.
 */
interface AccountArchiveCallback {
    fun onOnline(service: AccountService, error: Error?)
}

interface FiltersListener {
    fun onFilterResult(service: AccountService, filters: List<ModelFilter>?, error: Error?)
}

interface AccountTypesCallback {
    fun onTypesLoaded(service: AccountService, types: ModelTypes?, error: Error?)
}

interface AccountResultsListener {
    fun onAccountResults(service: AccountService, results: ModelAccountResults?, error: Error?)
}

/**
 * Answers deactivateOptions.
 */
interface OptionsListener {
    fun onDeactivated(service: AccountService, error: Error?)
}

interface AccountEditAddressCallback {
    fun onAddressUpdated(service: AccountService, results: ModelEditAddressResults?, error: Error?)
}

interface AccountDetailsCallback {
    fun onDetailsLoaded(service: AccountService, details: ModelMyClassifiedDetails?, error: Error?)
}

interface RenewCallback {
    fun onRenewed(service: AccountService, results: ModelRenewResults?, error: Error?)
}

interface ActivateOptionsCallback {
    fun onActivated(service: AccountService, error: Error?)
}

interface OptionsCallback {
    fun onOptionsLoaded(service: AccountService, options: ModelOptionsMultipleAds?, error: Error?)
}
