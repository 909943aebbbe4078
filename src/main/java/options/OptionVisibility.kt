package options

/**
 * Whether a parameter that depends on another is shown: only once the parameter it depends on
 * holds a value.
 */
object OptionVisibility {
    fun isVisible(key: OptionKey, value: OptionValue?): Boolean = key.dependencyProperty == null || value?.isSet() == true
}
