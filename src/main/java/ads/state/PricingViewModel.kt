/*
 * Keeps a rubric filter and a context key for a pricing screen and turns them into a stream of
 * PriceState values. bind, updateRubric and onClassifiedTypeSelected each change the shared filter
 * and then call refreshPriceState. That call does nothing unless the PayAfterAdInsertion feature
 * is on and a classified type, a rubric and a session account id are all present. When it does
 * proceed, it emits Loading, cancels any running request and launches a new one in viewModelScope,
 * which fetches the price list and maps it to Loaded or Empty. bind must come first, since the
 * other setters write through a null filter until it does.
 */
package ads.state

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import core.AppContainer
import app.adoption.ParameterValue
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.sync.ModelClassifiedType
import features.Feature
import app.user.FeatureToggleRepository
import cell.CellFormat
import app.order.RubricFilter
import items.ItemListContract
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.catalog.SessionAccess
import table.MBDTableComponentUIModel
import app.gateway.RepositoryProxy

class PricingViewModel(
    private val getInsertionPriceListUseCase: RepositoryProxy,
    private val sessionRepo: SessionAccess,
    private val features: FeatureToggleRepository
) : ViewModel() {
    /**
     * The setters change this filter in place, so the caller's RubricFilter object is changed as
     * well.
     */
    var insertionData: RubricFilter? = null
        private set

    var contextKey: String? = null
        private set

    var selectedIndex = 0
    var sequence: MutableList<Int> = mutableListOf()

    var tableRows = mutableListOf<ItemListContract>()

    /**
     * Starts as Empty, so observers see no prices until a refresh reaches Loaded.
     */
    private val stateFlow = MutableStateFlow<PriceState>(PriceState.Empty)
    val state: StateFlow<PriceState> = stateFlow.asStateFlow()

    private var priceJob: Job? = null

    fun bind(filter: RubricFilter?, contextKey: String?) {
        insertionData = filter
        this.contextKey = contextKey
        refreshPriceState()
    }

    fun updateRubric(
        modelRubric: ModelRubric,
        sequence: List<Int>
    ) {
        // typeIds takes the sequence parameter, not this class's sequence field.
        insertionData?.rubric = modelRubric
        insertionData?.typeIds = sequence
        refreshPriceState()
    }

    fun onClassifiedTypeSelected(item: ModelClassifiedType) {
        insertionData?.classifiedType = item
        refreshPriceState()
    }

    private fun refreshPriceState() {
        val type = insertionData?.classifiedType
        val rubric = insertionData?.rubric
        val accountId = sessionRepo.session?.accountExtraId
        // If any check fails, the state is left as it was, so an earlier Loaded or Loading value
        // stays visible.
        if (!features.isFeatureEnabled(Feature.PayAfterAdInsertion) || type == null || rubric == null || accountId == null) return

        stateFlow.value = PriceState.Loading
        priceJob?.cancel()
        priceJob = viewModelScope.launch {
            val nextState = try {
                // A null result from toPriceList is turned into an exception, so it falls into the
                // catch below and ends as Empty.
                val response = getInsertionPriceListUseCase.fetchPage(
                    rubric.id,
                    type.catalogType.getCode(),
                    accountId
                ).toPriceList() ?: throw IllegalStateException("price list without a readable title")
                val titleParam = response.titleParameter.getCellFormat()
                // A price list with only free prices, or a title without a cell format, gives
                // Empty rather than a table.
                if (!response.hasNonFreePrice || titleParam == null) {
                    PriceState.Empty
                } else {
                    PriceState.Loaded(
                        titleProperties = titleParam,
                        tableUIModel = buildTable(response.prices),
                        priceA = response.pricesMessageComponent?.getCellFormat(),
                        priceB = response.subSentencesRenewParameter?.getCellFormat(),
                        priceC = response.subSentencesRenewPriceParameter?.getCellFormat(),
                        priceD = response.commercialMessageParameter?.getCellFormat()
                    )
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so that a cancelled job never writes Empty over the
                // state set by the newer request.
                if (e is CancellationException) throw e
                PriceState.Empty
            }
            // Each refresh cancels the previous request, so only the latest one sets the
            // state.
            stateFlow.value = nextState
        }
    }

    // The first complete row becomes the header, the other complete rows the body
    private fun buildTable(prices: List<List<ParameterValue>>): MBDTableComponentUIModel {
        val rows = mutableListOf<Pair<CellFormat, CellFormat>>()
        var header: Pair<CellFormat, CellFormat>? = null
        // Only index 0 can be the header: if row 0 is incomplete, header stays null and the later
        // complete rows still go to the body. Rows with fewer than two cells, or with a cell that
        // has no format, are dropped. Example: rows [A,B], [C], [D,E] give header A/B and body
        // [D/E].
        prices.forEachIndexed { index, row ->
            val first = row.getOrNull(0)?.getCellFormat()
            val second = row.getOrNull(1)?.getCellFormat()
            if (first != null && second != null) {
                if (index == 0) {
                    header = first to second
                } else {
                    rows.add(first to second)
                }
            }
        }
        return MBDTableComponentUIModel(header, rows)
    }

    fun isContactDeeplink(url: String): Boolean {
        // Matches exact strings only, with no prefix or query handling.
        return url == "deeplink://open-native-contact" || url == "deeplink://open-renew-price-modal"
    }

    /**
     * Empty stands both for nothing to show and for a failed load; Loaded always carries a title,
     * while the four price fields may be null.
     */
    sealed class PriceState {
        object Empty : PriceState()
        object Loading : PriceState()
        class Loaded(
            val titleProperties: CellFormat,
            val tableUIModel: MBDTableComponentUIModel,
            val priceA: CellFormat?,
            val priceB: CellFormat?,
            val priceC: CellFormat?,
            val priceD: CellFormat?
        ) : PriceState()
    }

    /**
     * The SavedStateHandle is ignored, so the filter and context key are never restored from saved
     * state.
     */
    class PricingViewModelFactory(owner: SavedStateRegistryOwner) : AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            val component = AppContainer
            // Always builds a PricingViewModel, whatever modelClass asks for.
            @Suppress("UNCHECKED_CAST")
            return PricingViewModel(
                component.useCases().insertionPriceList(),
                component.repositories().sessionRepo,
                component.features()
            ) as T
        }
    }

    companion object {
    }

}
