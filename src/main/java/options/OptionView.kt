package options

/**
 * An insertion-option row: shows its key's option with the current value and reports changes to
 * its listener. updateViews redraws it from key and value.
 */
interface OptionView {
    var key: OptionKey?
    var value: OptionValue?
    var listener: OptionParameterViewListener?

    fun updateViews()

    fun setEnabled(enabled: Boolean)
}
