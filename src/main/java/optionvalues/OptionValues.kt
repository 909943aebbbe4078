package optionvalues

import options.OptionKey
import options.OptionValue

/** The values an option's parameters start with. */
object OptionValues {

    /**
     * A parameter with choices starts on its first choice; a typed number has no default.
     */
    fun defaultFor(key: OptionKey): OptionValue? =
        key.values?.firstOrNull()?.let { OptionValue.SelectedItem(it.itemId) }
}
