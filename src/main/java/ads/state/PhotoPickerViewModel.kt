/*
 * Builds the option list for a selection and publishes a running price total as a PreviewItem
 * through a StateFlow. Assigning insertionState, setting option values and removing an option all
 * recompute the total. The total is summed from the selected option values, formatted, and joined
 * with localized labels into the preview title. A Factory builds the view model from the app
 * container's label store and price calculator.
 */
package ads.state

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.adoption.OptionAction
import app.catalog.LabelStore
import core.AppContainer
import app.domain.OptionsPriceCalculator
import features.Feature
import app.livedata.PriceFormatter
import options.OptionKey
import options.OptionValue
import app.order.OptionSelection
import preview.PreviewItem
import app.strings.StringKeys
import eu.fenrifen.mbd.backend.models.options.ModelOption
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class PhotoPickerViewModel(
    private val translations: LabelStore, private val totalUseCase: OptionsPriceCalculator
) : ViewModel() {
    private val mutableState = MutableStateFlow(PreviewItem.empty())
    val state = mutableState.asStateFlow()
    var insertionState: OptionSelection? = null
        set(value) {
            field = value
            updateTotal()
        }
    var filter: String? = null
    private val calculator: PriceFormatter by lazy { PriceFormatter() }

    /**
     * Wraps each option as OptionSelected and puts a ConfirmOption at index 0. For example, two
     * options give three items with the confirm entry first.
     */
    fun buildOptionItems(options: List<ModelOption>): List<OptionAction> {
        val list = options
            .map<ModelOption, OptionAction> { OptionAction.OptionSelected(it) }
            .toMutableList()

        with(translations) {
            list.add(
                0, OptionAction.ConfirmOption(
                    localize(StringKeys.ConfirmLabel.key),
                    AppContainer.features().isFeatureEnabled(Feature.PayAfterAdInsertion),
                    localize(StringKeys.PositiveLabel.key),
                    insertionState?.results?.remainingCreditsLabel
                )
            )
        }
        return list
    }

    fun setOptionValues(option: ModelOption, values: LinkedHashMap<OptionKey, OptionValue>) {
        // When insertionState is null nothing is stored, but the total is still recomputed.
        insertionState?.options?.put(option, values)
        updateTotal()
    }

    fun removeOption(option: ModelOption) {
        insertionState?.options?.remove(option)
        updateTotal()
    }

    private fun updateTotal() {
        // With no selection or no options map the total is 0, so the title still shows a formatted
        // zero.
        val total = insertionState?.options?.let { totalUseCase.calculateTotal(it.values) } ?: 0
        with(translations) {
            val title = listOf(
                localize(StringKeys.TotalLabel.key), ": ",
                calculator.formatWithSuffix(total, true)
            ).joinToString("")
            mutableState.value = PreviewItem(
                title, localize(StringKeys.PreviewTitle.key)
            )
        }
    }

    /**
     * Ignores the key and the SavedStateHandle; every model it creates gets the container's label
     * store and price calculator.
     */
    class Factory(owner: SavedStateRegistryOwner) :
        AbstractSavedStateViewModelFactory(owner, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            val app = AppContainer
            return (PhotoPickerViewModel(
                app.services().labelStore(),
                app.useCases().optionsPriceCalculator
            ) as T)
        }
    }
}
