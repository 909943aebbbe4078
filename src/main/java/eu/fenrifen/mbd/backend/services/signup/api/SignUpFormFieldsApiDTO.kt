/*
 * Holds one sign-up form field as received from the API and turns it, along with its nested
 * dependency fields, into the FormField model. The field type decides which of two option
 * representations receives the values list.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import app.adoption.OptionItem
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.FieldType
import app.adoption.FormField
import eu.fenrifen.mbd.backend.models.options.ModelOptionPropertyValue

/**
 * generateAdapter = true makes Moshi use the matching SignUpFormFieldsApiDTOJsonAdapter class
 * instead of reflection.
 */
@JsonClass(generateAdapter = true)
class SignUpFormFieldsApiDTO(
        val code: String,
        val type: FieldType,
        val title: String,
        val mandatory: Boolean,
        val values: List<SignUpValueApiDTO>?,

        @Json(name = "dependency_fields")
        val dependencyFields: List<SignUpFormFieldsApiDTO>?,
) {
    /**
     * The conversion recurses through dependency fields with the same rule. A null dependency list
     * becomes an empty list, but a null values list stays null.
     */
    fun toModel(): FormField = when (type) {
        // Boolean groups carry their values as ModelOptionPropertyValue in the sixth argument and
        // leave the option-item slot null.
        FieldType.BOOLEAN_GROUP -> {
            FormField(
                code,
                type,
                title,
                mandatory,
                null,
                values?.map { value ->
                    ModelOptionPropertyValue(
                        id = value.id,
                        value = value.value,
                        title = value.title
                    )
                },
                false,
                dependencyFields?.map { field -> field.toModel() } ?: emptyList(),
            )
        }
        else -> {
            // All other types put values in the fifth argument as OptionItem. For example, id 3,
            // isPro true and countryCode "FR" give index 3, primary true and hint "FR", and a null
            // isPro passes through unchanged.
            FormField(
                code,
                type,
                title,
                mandatory,
                values?.map { value ->
                    OptionItem(
                        index = value.id,
                        value = value.value,
                        title = value.title,
                        primary = value.isPro,
                        hint = value.countryCode
                    )
                },
                null,
                false,
                dependencyFields?.map { field -> field.toModel() } ?: emptyList(),
            )
        }
    }
}
