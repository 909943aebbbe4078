package options

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The value of an insertion option: a picked item or a number with the text it was typed as.
 * Parcelable, as drafts keep the chosen values across process death.
 */
sealed class OptionValue : Parcelable {
    /** Whether something is chosen or typed. */
    abstract fun isSet(): Boolean

    /** The value as the server reads it: the picked item's id, or the typed text; null when unset. */
    abstract val text: String?

    /** The value other parameters depending on this one are shown for. */
    fun getDependencyValue(): OptionValue? = this

    @Parcelize
    class SelectedItem(val itemId: Int) : OptionValue() {
        override fun isSet(): Boolean = itemId >= 0
        override val text: String? get() = if (isSet()) itemId.toString() else null
    }

    /** number is null when text does not parse. */
    @Parcelize
    class Numeric(val number: Float?, override val text: String) : OptionValue() {
        override fun isSet(): Boolean = number != null
        override fun toString(): String = text
    }

    object Validator {
        /** The code of a mandatory parameter left without a value, null when the value passes. */
        fun validate(key: OptionKey, value: OptionValue?): String? =
            if (key.mandatory == true && value?.isSet() != true) key.code ?: "" else null
    }
}
