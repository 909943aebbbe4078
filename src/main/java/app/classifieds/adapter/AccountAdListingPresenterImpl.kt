package app.classifieds.adapter

import app.account.AccountResultsListener
import app.account.AccountService
import app.account.FiltersListener
import app.account.ui.ClassifiedViewModel
import core.AppContainer
import eu.fenrifen.mbd.backend.models.AccessStatus
import eu.fenrifen.mbd.backend.models.ModelFilter
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.backend.models.account.ModelAccountResults

/**
 * Posts the list page's states and filter events to its view model. A page is shown once its ads
 * and the type's filters for the query have answered (failed filters keep the last ones), so the
 * account screen lays out its filters button and count with the filters the page was loaded with.
 */
class AccountAdListingPresenterImpl(
    private val viewModel: ClassifiedViewModel,
    private val accountService: AccountService = AppContainer.services().accountService
) : AccountAdListingPresenter {

    override fun loadClassifieds(type: String, query: ModelSearchQuery, clear: Boolean) {
        val loaded = viewModel.loadedState()
        val previous = if (clear) emptyList() else loaded?.classifieds ?: emptyList()
        // Only one of the two is posted: posted values that follow each other on one thread are
        // merged, so a Loading after a Reset would hide the Reset.
        viewModel.postState(if (clear) ResultsState.Reset else ResultsState.Loading)
        accountService.loadAccountResults(type, query, object : AccountResultsListener {
            override fun onAccountResults(service: AccountService, results: ModelAccountResults?, error: Error?) {
                if (results == null || error != null) {
                    viewModel.postState(ResultsState.Failed)
                    return
                }
                accountService.loadFilters(type, query, object : FiltersListener {
                    override fun onFilterResult(service: AccountService, filters: List<ModelFilter>?, error: Error?) {
                        viewModel.postState(ResultsState.Loaded(
                            results,
                            previous + results.classifieds,
                            results.xitiParams,
                            query,
                            filters ?: loaded?.filters
                        ))
                    }
                })
            }
        })
    }

    override fun refreshFilters(type: String, query: ModelSearchQuery) {
        accountService.loadFilters(type, query, object : FiltersListener {
            override fun onFilterResult(service: AccountService, filters: List<ModelFilter>?, error: Error?) {
                viewModel.postAction(ItemEvent.Error(filters, error))
            }
        })
    }

    override fun accessStatus(): AccessStatus =
        AppContainer.repositories().sessionRepo.session?.grantType ?: AccessStatus.Denied
}
