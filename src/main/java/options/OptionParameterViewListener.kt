/*
 * Told by an option row of each change to its parameter's value, which may be null.
 */
package options

interface OptionParameterViewListener {
    fun onValueChanged(parameter: OptionKey, value: OptionValue?)
}
