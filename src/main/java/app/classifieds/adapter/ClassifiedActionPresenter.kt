/*
 * Turns the user's choice of action on one or more of their classifieds into service calls, and
 * reports the outcome to a view model. onOptionSelected dispatches by selection size and action
 * type. Most paths post a Loading action, then call AccountService or ClassifiedService with this
 * presenter as the callback, and the callback overrides turn each reply into ClassifiedAction or
 * ActionState posts. Renewal is paged: a reply that is not done but carries an offset and status
 * index triggers the next request. The view is nullable, so each post is skipped while no view is
 * attached.
 */
package app.classifieds.adapter

import app.account.ActivateOptionsCallback
import app.account.AccountArchiveCallback
import app.account.AccountDeleteCallback
import app.account.AccountEditAddressCallback
import app.account.AccountReportCallback
import app.account.AccountService
import app.account.AccountTypesCallback
import app.account.RenewCallback
import app.account.ui.ClassifiedViewModel2
import app.adoption.AdAction
import app.adoption.PageRequest
import app.analytics.TrackingEvent
import app.classified2.ClassifiedEditCallback
import app.classified2.ClassifiedService
import eu.fenrifen.mbd.backend.models.ModelActivateOptionsQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressQuery
import eu.fenrifen.mbd.backend.models.ModelEditAddressResults
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelRenewResults
import eu.fenrifen.mbd.backend.models.MyAdType
import eu.fenrifen.mbd.backend.models.account.ModelClassifiedTypeDetail
import eu.fenrifen.mbd.backend.models.account.ModelTypes
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import app.strings.StringKeys
import network.ApiException
import core.AppContainer
import listeners.ClassifiedActionListener
import form.FieldValue

/**
 * Presenter for actions on selected classifieds.
 * Offers the options for the selection and performs the chosen action.
 */
internal class ClassifiedActionPresenter(
    private var view: ClassifiedViewModel2? = null,
    private val listener: ClassifiedActionListener,
    private val accountService: AccountService = AppContainer.services().accountService,
    private val classifiedService: ClassifiedService = AppContainer.services().classifiedService
) : ClassifiedActionContract,
    ActivateOptionsCallback,
    AccountDeleteCallback,
    AccountArchiveCallback,
    AccountReportCallback,
    AccountEditAddressCallback,
    RenewCallback,
    AccountTypesCallback {

    /**
     * Puts the ad online; the result arrives in onOnline, since this presenter is passed as the callback.
     */
    private fun deleteClassified(classifiedId: Int) {
        // Loading is posted before the request so the view shows progress while it runs.
        view?.postAction(ClassifiedAction.Loading())
        accountService.setOnline(classifiedId, this)
    }

    /**
     * Calls no service; it only asks the view to show the bulk options, passing the sticky flag,
     * note and facets through as the action's flag, key and map.
     */
    private fun showBulkAction(
        classifiedIds: List<Int>,
        isSticky: Boolean,
        note: String,
        facets: LinkedHashMap<ModelFilter, FieldValue>?
    ) {
        view?.postAction(
            ClassifiedAction.ShowOptions(
                ids = classifiedIds,
                flag = isSticky,
                key = note,
                map = facets
            )
        )
    }

    /**
     * Same pattern as deleteClassified, but calls setOffline, with this presenter as the callback.
     */
    private fun promoteClassified(id: Int) {
        view?.postAction(ClassifiedAction.Loading())
        accountService.setOffline(id, this)
    }

    /**
     * Hands the id to the listener and posts nothing to the view; the delete branch of
     * onOptionSelected routes here.
     */
    private fun openClassified(classifiedId: Int) = listener.onOpenClassified(classifiedId = classifiedId)

    /**
     * Only posts the ids as an EditAddressRequested action; the address update itself is sent by
     * requestEditAddress.
     */
    private fun showSelection(classifiedIds: List<Int>) {
        view?.postAction(ClassifiedAction.EditAddressRequested(classifiedIds))
    }

    /**
     * Fetches the editable model and posts it together with forEditingOptions, so a plain edit
     * (false) and an options edit (true) reach the view apart. No Loading action is posted first.
     */
    private fun editClassified(classifiedId: Int, forEditingOptions: Boolean) {
        classifiedService.getEditClassified(
            id = classifiedId,
            callback = object : ClassifiedEditCallback {
                override fun onResult(
                    service: ClassifiedService,
                    classified: ModelEditClassified?,
                    error: Error?
                ) {
                    // Both conditions are needed: a null model without an error still ends in a
                    // Failure state that carries a null error.
                    if (error == null && classified != null) {
                        view?.postAction(
                            ClassifiedAction.ClassifiedsAdded(
                                ids = classified,
                                index = forEditingOptions
                            )
                        )
                    } else {
                        view?.postState(ActionState.Failure(error))
                    }
                }
            }
        )
    }

    /**
     * tags the available type details with their [MyAdType]
     */
    private fun toTypeDetails(types: ModelTypes): List<ModelClassifiedTypeDetail?> {
        // Each present detail is tagged in place, so the passed ModelTypes object is changed as a
        // side effect.
        types.types?.classifiedDirect?.let { it.typeCode = MyAdType.Direct }
        types.types?.classifiedResearch?.let { it.typeCode = MyAdType.Research }
        types.types?.classifiedAuction?.let { it.typeCode = MyAdType.Auction }
        types.types?.classifiedLocation?.let { it.typeCode = MyAdType.Location }

        val items: Iterable<ModelClassifiedTypeDetail?> = listOf(
            types.types?.classifiedDirect,
            types.types?.classifiedResearch,
            types.types?.classifiedAuction,
            types.types?.classifiedLocation
        )
        // Null entries are dropped rather than kept. For example, if only the direct and auction
        // details arrive, the result holds those two in that order.
        val filtered = items.filterNotNull()
        // if types are unavailable then show defaults
        if (filtered.isEmpty()) {
            // The four fixed defaults are used when all four entries are null, which includes the
            // case where types.types itself is null.
            val defaults = listOf(
                ModelClassifiedTypeDetail.classifiedDirectType,
                ModelClassifiedTypeDetail.classifiedSearchType,
                ModelClassifiedTypeDetail.classifiedAuctionType,
                ModelClassifiedTypeDetail.classifiedLocationType,
            )
            return defaults
        }
        return filtered
    }

    /**
     * Posts Loading, then sends the query with this presenter as the callback; onActivated turns
     * the reply into Refresh or a failure state.
     */
    override fun activate(model: ModelActivateOptionsQuery) {
        view?.postAction(ClassifiedAction.Loading())
        accountService.activateOptions(model, this)
    }

    override fun onOptionSelected(
        option: AdAction,
        selectedClassifieds: Collection<ModelMyClassified>,
        isSticky: Boolean?,
        note: String?,
        facets: LinkedHashMap<ModelFilter, FieldValue>?
    ) {
        // Exactly one selected classified takes the single-item branch. Any other size, including
        // an empty selection, takes the multi-select branch.
        when {
            selectedClassifieds.size == 1 -> {
                val classified = selectedClassifieds.firstOrNull()
                if (classified != null) {
                    // A classified with a null id is ignored without any post or tracking.
                    classified.id?.let { classifiedId ->
                        when (option) {
                            is AdAction.EditAction -> {
                                AppContainer.services().tracker()
                                    .trackEvent(TrackingEvent.TrackEdit)
                                editClassified(
                                    classifiedId = classifiedId,
                                    forEditingOptions = false
                                )
                            }
                            is AdAction.DeleteAction -> {
                                // asks for a confirmation first (AccountFragment.showDeleteConfirmDialog)
                                AppContainer.services().tracker()
                                    .trackEvent(TrackingEvent.TrackDelete)
                                openClassified(classifiedId = classifiedId)
                            }
                            is AdAction.OnlineAction -> {
                                AppContainer.services().tracker()
                                    .trackEvent(TrackingEvent.TrackOnline)
                                // The online action is carried out by deleteClassified, which
                                // calls setOnline.
                                deleteClassified(classifiedId = classifiedId)
                            }
                            is AdAction.OfflineAction -> {
                                AppContainer.services().tracker()
                                    .trackEvent(TrackingEvent.TrackOffline)
                                // The offline action goes through promoteClassified, which calls
                                // setOffline.
                                promoteClassified(id = classifiedId)
                            }
                            is AdAction.OptionsAction -> {
                                AppContainer.services().tracker()
                                    .trackEvent(TrackingEvent.TrackOptions)
                                // Same fetch as the edit action, but the posted action carries
                                // true.
                                editClassified(
                                    classifiedId = classifiedId,
                                    forEditingOptions = true
                                )
                            }
                            else -> {}
                        }
                    }
                }
            }
            // multi-select
            else -> {
                // Classifieds without an id are dropped, so the id list can be shorter than the
                // selection, or empty. Actions other than contacts and options are ignored here.
                val classifiedIds = selectedClassifieds.mapNotNull { it.id }
                when (option) {
                    is AdAction.ContactsAction -> {
                        AppContainer.services().tracker()
                            .trackEvent(TrackingEvent.TrackContacts)
                        showSelection(classifiedIds = classifiedIds)
                    }
                    is AdAction.OptionsAction -> {
                        AppContainer.services().tracker()
                            .trackEvent(TrackingEvent.TrackBulkOptions)
                        // A missing sticky flag and note default to false and an empty string.
                        // Facets pass through as given, null included.
                        showBulkAction(
                            classifiedIds = classifiedIds,
                            isSticky = isSticky ?: false,
                            note = note ?: "",
                            facets = facets
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    // region: listener

    override fun onDeleted(service: AccountService, error: Error?) {
        // A status exception with code 204 is treated as success: like a null error, it closes the
        // view. Any other error becomes a Failure state.
        error?.let {
            if (error is ApiException.StatusException && error.code == 204) {
                view?.postAction(ClassifiedAction.Close)
                return
            }
            view?.postState(state = ActionState.Failure(error = error))
        } ?: kotlin.run {
            view?.postAction(ClassifiedAction.Close)
        }
    }

    /**
     * Nothing is posted when no view is attached. Otherwise an error gives Failure and a null
     * error gives Refresh.
     */
    override fun onActivated(service: AccountService, error: Error?) {
        (view)?.run {
            error?.also {
                postState(ActionState.Failure(it))
            } ?: run {
                postAction(ClassifiedAction.Refresh)
            }
        }
    }

    /**
     * Same rule as onDeleted, where 204 counts as success, but success posts Reload instead of
     * Close.
     */
    override fun onOnline(service: AccountService, error: Error?) {
        error?.let {
            if (error is ApiException.StatusException && error.code == 204) {
                view?.postAction(ClassifiedAction.Reload)
                return
            }
            view?.postState(state = ActionState.Failure(error = error))
        } ?: kotlin.run {
            view?.postAction(ClassifiedAction.Reload)
        }
    }

    /**
     * Handles the reply exactly as onOnline does: a 204 status or no error posts Reload, and any
     * other error posts Failure.
     */
    override fun onOffline(service: AccountService, error: Error?) {
        error?.let {
            if (error is ApiException.StatusException && error.code == 204) {
                view?.postAction(ClassifiedAction.Reload)
                return
            }
            view?.postState(state = ActionState.Failure(error = error))
        } ?: kotlin.run {
            view?.postAction(ClassifiedAction.Reload)
        }
    }

    override fun onAddressUpdated(
        service: AccountService,
        results: ModelEditAddressResults?,
        error: Error?
    ) {
        // Three outcomes: an error posts Failure; no error with results posts ErrorsShown carrying
        // them; and no error with no results posts Failure with a null error.
        error?.let {
            view?.postState(state = ActionState.Failure(error = error))
        } ?: results?.let {
            view?.postAction(ClassifiedAction.ErrorsShown(it))
        } ?: kotlin.run {
            view?.postState(state = ActionState.Failure(error = error))
        }
    }
//endregion

    /**
     * current active options
     */
    override fun getStickyBarOptions(
        selectedClassifieds: Collection<ModelMyClassified>,
        multiSelectedStickyBarOptions: List<String>
    ): List<AdAction> {
        // With more than one selected classified, the caller's option strings are used; with one,
        // that classified's own sticky strings. Strings that AdAction.fromValue maps to null are
        // dropped, and an empty selection or a null sticky list yields an empty list.
        return if (selectedClassifieds.size > 1) {
            multiSelectedStickyBarOptions.mapNotNull { AdAction.fromValue(it) }
        } else {
            selectedClassifieds.firstOrNull()?.sticky?.mapNotNull { AdAction.fromValue(it) } ?: listOf()
        }
    }

    override fun requestEditAddress(
        classifiedIds: List<Int>,
        negotiationIndex: Int,
        accountUserIds: List<Int>
    ) {
        // negotiationIndex is sent as the query's addressId. This presenter is passed as the
        // callback for the reply.
        view?.postAction(ClassifiedAction.Loading())
        accountService.updateAddress(
            ModelEditAddressQuery(
                classifiedIds = classifiedIds,
                addressId = negotiationIndex,
                accountUserIds = accountUserIds
            ),
            this
        )
    }

    override fun renew(modelRenewQuery: PageRequest) {
        (if (view?.actions?.value?.peekContent() !is ClassifiedAction.Loading) {
            view?.postAction(
                ClassifiedAction.Loading(
                    AppContainer.services().labelStore()
                        .localize(
                            StringKeys.RenewInProgress.key
                        )
                )
            )
        } else {
            Unit
        })
        accountService.renewClassified(modelRenewQuery, this)
    }

    override fun loadClassified(classifiedId: Int) {
        // Posts Loading, then calls deleteClassified on the account service for this id, with this
        // presenter as the callback.
        view?.postAction(ClassifiedAction.Loading())
        accountService.deleteClassified(classifiedId, this)
    }

    override fun loadOptions() {
        // Reports on the ActionState stream rather than the action stream, which is where
        // onTypesLoaded posts TypesLoaded or Failure.
        view?.postState(ActionState.Loading)
        accountService.loadTypes(this)
    }

    override fun isAnySelected(selectedClassifieds: Collection<ModelMyClassified>): Boolean {
        return selectedClassifieds.isNotEmpty()
    }

    // region: listener

    override fun onTypesLoaded(
        service: AccountService,
        types: ModelTypes?,
        error: Error?
    ) {
        // An error takes precedence over any types. Types without an error are tagged and filtered
        // by toTypeDetails. If there is neither, Failure is posted with a null error.
        error?.let {
            view?.postState(state = ActionState.Failure(error = error))
        } ?: types?.also { types ->
            view?.postState(
                state = ActionState.TypesLoaded(types = toTypeDetails(types))
            )
        } ?: kotlin.run {
            view?.postState(state = ActionState.Failure(error = error))
        }
    }

    /**
     * posts the renew results; requests the next renew while
     * [ModelRenewResults.done] is false
     */
    override fun onRenewed(
        service: AccountService,
        results: ModelRenewResults?,
        error: Error?
    ) {
        (results?.takeIf {
            // Results are only used when there is no error. With an error or with no results, the
            // elvis branch posts Failure.
            error == null
        }?.let { results ->
            when {
                // Example: done false, offset 40 and statusIndex 2 send PageRequest(40, 2) through
                // renew. Because let is inline, the returns exit onRenewed itself.
                results.done == false &&
                    results.offset != null &&
                    results.statusIndex != null -> {
                    renew(
                        modelRenewQuery = PageRequest(
                            offset = results.offset!!,
                            statusIndex = results.statusIndex!!
                        )
                    )
                    return
                }
                results.done == true -> {
                    view?.postAction(ClassifiedAction.Loaded(result = results))
                    return
                }
                else -> null
            }
        }) ?: run {
            // Also reached when done is null, or is false without an offset or status index,
            // because the else branch yields null; the posted error may then be null.
            view?.postState(ActionState.Failure(error))
        }
    }

//endregion

}
