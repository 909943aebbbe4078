package app.account

import app.adoption.PageRequest
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelDeactivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditOptionsListQuery
import eu.fenrifen.mbd.backend.models.ModelSearchQuery

/** The user's own ads: status, options, address, renewal, filters and lists. */
interface AccountService {
    fun deleteClassified(id: Int, callback: AccountReportCallback?)

    fun setOffline(id: Int, callback: AccountDeleteCallback?)

    fun loadFilters(type: String, query: ModelSearchQuery, listener: FiltersListener?)

    fun loadTypes(callback: PhotosViewModel?)

    fun loadAccountResults(type: String, query: ModelSearchQuery, listener: AccountResultsListener?)

    fun deactivateOptions(query: ModelDeactivateOptionsQuery, callback: OptionsListener?)

    fun updateAddress(query: ModelEditAddressQuery, callback: ApplicationsListener?)

    fun loadPreview(id: Int, callback: AccountDetailsCallback?)

    fun renewClassified(modelRenewQuery: PageRequest, callback: RenewCallback?)

    fun activateOptions(query: ModelActivateOptionsQuery, callback: ActivateOptionsCallback?)

    fun loadOptions(query: ModelEditOptionsListQuery, callback: OptionsCallback?)

    fun setOnline(id: Int, callback: AccountArchiveCallback?)
}
