package options

import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import form.OptionPropertyValue

/**
 * An insertion option's parameter: its code and title, whether it must be filled, whether its
 * amount is in the account's currency, the parameter it depends on, its choices, whether it can
 * be edited and its type. clear gives the same parameter without a chosen value.
 */
interface OptionKey : Parcelable {
    val code: String?
    val title: String?
    val mandatory: Boolean?
    val currency: Boolean?
    val dependencyProperty: OptionKey?
    val values: List<OptionPropertyValue>?
    val editable: Boolean?
    val propertyType: OptionPropertyType

    fun clear(): OptionKey

    /** A parameter that need not be filled gets no default value. */
    fun isOptional(): Boolean = mandatory != true
}
