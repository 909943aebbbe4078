package form

/**
 * A form field view: shows its key's field with the current value and reports edits to its
 * listener. refresh redraws it from key and value.
 */
interface FormField {
    var key: FieldModel?
    var value: FieldValue?
    var listener: FieldListener?

    fun refresh()

    fun showWarning(warning: String)

    fun clearWarning()

    fun setEnabled(enabled: Boolean)
}
