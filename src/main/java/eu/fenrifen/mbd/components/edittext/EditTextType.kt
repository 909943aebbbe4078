package eu.fenrifen.mbd.components.edittext

/**
 * Whether an edit-text component takes one line or several; value is the number the layout's
 * editTextType attribute holds.
 */
enum class EditTextType(val value: Int) {
    SingleLine(0),
    MultiLine(1);

    companion object {
        /** Null for a number no type has. */
        fun fromValue(value: Int): EditTextType? = values().firstOrNull { it.value == value }
    }
}
