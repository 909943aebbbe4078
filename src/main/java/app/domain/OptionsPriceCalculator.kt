/*
 * Sums option prices across all maps. Each selected item is looked up among its option key's
 * values, and any entry without a matching ModelOptionItem adds 0.
 */
package app.domain

import options.OptionKey
import options.OptionValue
import eu.fenrifen.mbd.backend.models.options.ModelOptionItem

/**
 * Calculates the total price of all options selected by the user.
 */
class OptionsPriceCalculator {

    fun calculateTotal(values: Collection<LinkedHashMap<OptionKey, OptionValue>>): Int {
        return values.sumOf { options ->
            options.entries.sumOf { (optionKey, value) ->
                val itemId = (value as? OptionValue.SelectedItem)?.itemId
                // Example: two maps whose selections cost 5 and 3 give a total of 8.
                optionKey.values
                    ?.firstOrNull { it.itemId == itemId }
                    ?.let { (it as? ModelOptionItem)?.price } ?: 0
            }
        }
    }
}
