/*
 * Describes one field of a quotation form as decoded from JSON and turns it into the app's
 * FormField. In both branches, code, type, title and mandatory become key, type, label and
 * required. more_infos, at_least_one and selected_value become hint, extras and sortOrder. Only
 * where the values list goes, and what shape it takes, depends on the field type.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.options.ModelOptionPropertyValue
import app.adoption.FormField
import app.adoption.SelectOption
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import shipping.ShippingFormField

@JsonClass(generateAdapter = true)
class QuotationFormFieldsApiDTO(
    override val code: String,
    val type: FieldType,
    val title: String,
    val mandatory: Boolean,
    val values: List<QuotationValueApiDTO>?,
    @Json(name = "more_infos") val moreInfo: String?,
    @Json(name = "at_least_one") val atLeastOne: List<String>?,
    @Json(name = "selected_value") val selectedValue: Int?
) : ShippingFormField {

    /**
     * Builds a new FormField on every call; the DTO itself is left unchanged.
     */
    override fun toFormField(): FormField {
        // Boolean groups carry their values as boolean options, every other type as select options.
        if (type == FieldType.BOOLEAN_GROUP) {
            // Values become ModelOptionPropertyValue entries placed in selectedValues, while
            // selectableValues stays null. A null values list gives null options, and an empty
            // list gives an empty one.
            val options = values?.map {
                // A missing id becomes 0. For example, a value with title "X" and no id maps to id
                // 0, whereas the select branch keeps that id null.
                ModelOptionPropertyValue(
                    id = it.id ?: 0,
                    value = it.value,
                    title = it.title
                )
            }
            // selected_value is passed on as sortOrder, not as a selection.
            return FormField(
                key = code,
                type = type,
                label = title,
                required = mandatory,
                selectableValues = null,
                selectedValues = options,
                hint = moreInfo,
                extras = atLeastOne,
                sortOrder = selectedValue
            )
        } else {
            // Every other type puts SelectOption entries in selectableValues and leaves
            // selectedValues null.
            val options = values?.map {
                // The value's country code is carried over as the option's subtitle.
                SelectOption(
                    id = it.id,
                    value = it.value,
                    title = it.title,
                    subtitle = it.countryCode
                )
            }
            return FormField(
                key = code,
                type = type,
                label = title,
                required = mandatory,
                selectableValues = options,
                selectedValues = null,
                hint = moreInfo,
                extras = atLeastOne,
                sortOrder = selectedValue
            )
        }
    }
}
