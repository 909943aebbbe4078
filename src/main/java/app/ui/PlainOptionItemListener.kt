package app.ui

import form.OptionPropertyValue

/**
 * Told when a PlainOptionItemView row is tapped.
 */
interface PlainOptionItemListener {
    fun onOptionClick(index: Int, option: OptionPropertyValue)
}
