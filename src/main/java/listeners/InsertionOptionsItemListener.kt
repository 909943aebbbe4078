package listeners

import eu.fenrifen.mbd.backend.models.options.ModelOption
import options.OptionKey
import options.OptionValue

/**
 * Told when the user leaves an option's values dialog: by its back button, or by confirming the
 * values for the option at position.
 */
interface InsertionOptionsItemListener {
    fun onBackSelected()

    fun onOptionsValidated(option: ModelOption, values: LinkedHashMap<OptionKey, OptionValue>, position: Int)
}
