package options

/**
 * The value of an insertion option: a picked item or a number with the text it was typed as.
 */
sealed class OptionValue {
    /** Whether something is chosen or typed. */
    abstract fun isSet(): Boolean

    /** The value other parameters depending on this one are shown for. */
    fun getDependencyValue(): OptionValue? = this

    class SelectedItem(val itemId: Int) : OptionValue() {
        override fun isSet(): Boolean = itemId >= 0
    }

    /** number is null when text does not parse. */
    class Numeric(val number: Float?, val text: String) : OptionValue() {
        override fun isSet(): Boolean = number != null
        override fun toString(): String = text
    }

    object Validator {
        /** The code of a mandatory parameter left without a value, null when the value passes. */
        fun validate(key: OptionKey, value: OptionValue?): String? =
            if (key.mandatory == true && value?.isSet() != true) key.code ?: "" else null
    }
}
