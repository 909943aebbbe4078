package form

import androidx.fragment.app.FragmentManager

/**
 * What a form field view reports: a new value (null when cleared), a tap on its help icon, a
 * request to open the field's choices, and where to show its dialogs.
 */
interface FieldListener {
    fun onValueChanged(key: FieldModel, value: FieldValue?)

    fun onHelpClicked(key: FieldModel)

    fun onOpenRequest(key: FieldModel, showTags: Boolean = false)

    fun fragmentManager(): FragmentManager?

    /** Whether the device's location can be used, which the geolocation filter needs. */
    fun isLocationEnabled(): Boolean
}
