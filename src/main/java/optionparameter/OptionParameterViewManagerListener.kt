package optionparameter

import options.OptionKey
import options.OptionValue

/**
 * Told by OptionParameterViewManager when the visible rows change, when a derived row should come
 * into view, and of every value change.
 */
interface OptionParameterViewManagerListener {
    fun refresh()

    fun scrollTo(index: Int)

    fun onValueSelected(value: OptionValue?, parameter: OptionKey)
}
