package ads.state

import androidx.lifecycle.ViewModel
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemsParameter
import options.OptionKey
import options.OptionValue
import optionvalues.OptionValues

class InsertionOptionsViewModel : ViewModel() {

    /**
     * The option being edited.
     */
    private var option: ModelOption? = null

    /**
     * Mutable map representation of selected option values.
     */
    private var optionsMap: LinkedHashMap<OptionKey, OptionValue>? = null

    /**
     * Index of the option, passed back on confirm.
     */
    private var selectedIndex: Int = -1

    /**
     * Builds default values for the non-optional keys that have one.
     */
    private fun buildOptionMap(list: List<OptionKey>): LinkedHashMap<OptionKey, OptionValue> =
        LinkedHashMap<OptionKey, OptionValue>().apply {
            // Optional keys never get an entry.
            list.forEach { key ->
                when (key.isOptional()) {
                    false -> {
                        // Keys without a default are skipped; return@forEach moves on to the next
                        // key.
                        put(key, OptionValues.defaultFor(key) ?: return@forEach)
                    }
                    else -> Unit
                }
            }
        }

    /**
     * Creates the boolean "items" parameter for the option.
     */
    private fun createItemsParameter(option: ModelOption): ModelOptionItemsParameter =
        ModelOptionItemsParameter(OptionPropertyType.BOOLEAN, option.items ?: emptyList())

    /**
     * Builds a linear array of OptionKeys, combining the items-parameter
     * and all property parameters.
     */
    fun buildOptionList(model: ModelOption): List<OptionKey> =
        mutableListOf<OptionKey>().apply {
            // The items parameter always comes first at index 0, followed by the properties in
            // their own order. A null items list gives an empty parameter, and null properties
            // leave only this entry.
            add(createItemsParameter(model))
            model.properties?.map { it }?.let { addAll(it) }
        }

    /**
     * Refreshes the full option list & populate optionsMap with default values.
     * If optionsMap already exists, it is updated in-place.
     */
    fun refreshOptions() {
        // Without an option nothing changes and the map stays as it was.
        option?.let { model ->
            val flatList = buildOptionList(model)

            // Defaults only fill non-optional keys that have no entry yet, while existing
            // entries are kept.
            getOptionMap()?.let { existing ->
                buildOptionMap(flatList).forEach { (key, value) -> existing.getOrPut(key) { value } }
            } ?: run {
                setOptionMap(buildOptionMap(flatList))
            }
        }
    }

    // ---------------------------
    // Simple setters & getters
    // ---------------------------

    fun setOption(option: ModelOption?) {
        this.option = option
    }

    fun getOption(): ModelOption? = option

    fun setOptionMap(value: LinkedHashMap<OptionKey, OptionValue>?) {
        optionsMap = value
    }

    fun getOptionMap(): LinkedHashMap<OptionKey, OptionValue>? = optionsMap

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun getSelectedIndex(): Int = selectedIndex
}
