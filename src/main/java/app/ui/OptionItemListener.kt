package app.ui

import form.OptionPropertyValue

/**
 * Told when an OptionItemView row is tapped; asked whether the first row shows its warning icon.
 */
interface OptionItemListener {
    fun isWarningEnabled(): Boolean

    fun onOptionClick(index: Int, option: OptionPropertyValue)
}
