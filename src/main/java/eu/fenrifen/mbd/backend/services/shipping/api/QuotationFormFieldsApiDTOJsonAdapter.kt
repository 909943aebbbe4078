/*
 * Converts QuotationFormFieldsApiDTO to and from a JSON object with eight keys, four of them
 * required. fromJson gathers each key into a nullable local while looping over the object. An
 * explicit null for code, type, title or mandatory fails at once. After endObject, any of those
 * four that never appeared fails as a missing property. The other four keys stay null when absent.
 * toJson writes all eight keys under their JSON names in the order of the options table.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.mbd.backend.models.FieldType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class QuotationFormFieldsApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<QuotationFormFieldsApiDTO>() {

    /**
     * The position of each name is the index that selectName returns, and the when in fromJson
     * relies on it: 0 is code and 7 is selected_value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "code", "type", "title", "mandatory", "values", "more_infos", "at_least_one",
        "selected_value"
    )

    /**
     * A single adapter serves both required keys, code and title.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * FieldType values are read and written by whatever adapter Moshi resolves for that type.
     */
    private val propertyTypeAdapter: JsonAdapter<FieldType> =
        moshi.adapter(FieldType::class.java, emptySet(), "type")

    /**
     * Resolved for the primitive boolean type, which backs the required mandatory key.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "mandatory")

    private val nullableListOfQuotationValueApiDTOAdapter: JsonAdapter<List<QuotationValueApiDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                QuotationValueApiDTO::class.java
            ), emptySet(), "values"
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "moreInfo")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "atLeastOne"
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "selectedValue")

    override fun fromJson(reader: JsonReader): QuotationFormFieldsApiDTO {
        reader.beginObject()

        // The local names differ from the properties: field feeds code, isRequired feeds mandatory
        // and options feeds values.
        var field: String? = null
        var type: FieldType? = null
        var title: String? = null
        var isRequired: Boolean? = null
        var options: List<QuotationValueApiDTO>? = null
        var moreInfo: String? = null
        var atLeastOne: List<String>? = null
        var selectedValue: Int? = null

        // Keys may come in any order; a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            // this.options is needed because the local options list above shadows the names table.
            when (reader.selectName(this.options)) {
                0 -> {
                    field = stringAdapter.fromJson(reader)
                    // unexpectedNull handles a key that is present with a JSON null. A key that is
                    // absent is caught only after the loop, by missingProperty.
                    if (field == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }

                1 -> {
                    type = propertyTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                2 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }

                3 -> {
                    isRequired = booleanAdapter.fromJson(reader)
                    if (isRequired == null) {
                        throw Util.unexpectedNull("mandatory", "mandatory", reader)
                    }
                }

                4 -> options = nullableListOfQuotationValueApiDTOAdapter.fromJson(reader)
                5 -> moreInfo = nullableStringAdapter.fromJson(reader)
                6 -> atLeastOne = nullableListOfStringAdapter.fromJson(reader)
                7 -> selectedValue = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // An unrecognised name and its entire value, nested objects included, are
                    // consumed, so parsing continues with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These elvis checks also smart-cast the four required locals to non-null for the
        // constructor below. For example, an object without "title" passes the loop but fails
        // here.
        field ?: throw Util.missingProperty("code", "code", reader)
        type ?: throw Util.missingProperty("type", "type", reader)
        title ?: throw Util.missingProperty("title", "title", reader)
        isRequired ?: throw Util.missingProperty("mandatory", "mandatory", reader)

        return QuotationFormFieldsApiDTO(
            code = field,
            type = type,
            title = title,
            mandatory = isRequired,
            values = options,
            moreInfo = moreInfo,
            atLeastOne = atLeastOne,
            selectedValue = selectedValue
        )
    }

    override fun toJson(writer: JsonWriter, dto: QuotationFormFieldsApiDTO?) {
        // A null DTO is refused; callers must use nullSafe() to write null.
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, dto.code)
        writer.name("type")
        propertyTypeAdapter.toJson(writer, dto.type)
        writer.name("title")
        stringAdapter.toJson(writer, dto.title)
        writer.name("mandatory")
        booleanAdapter.toJson(writer, dto.mandatory)
        writer.name("values")
        nullableListOfQuotationValueApiDTOAdapter.toJson(writer, dto.values)
        // Names are written in JSON form, such as more_infos and at_least_one, so output read back
        // by fromJson lands in the same properties.
        writer.name("more_infos")
        nullableStringAdapter.toJson(writer, dto.moreInfo)
        writer.name("at_least_one")
        nullableListOfStringAdapter.toJson(writer, dto.atLeastOne)
        writer.name("selected_value")
        nullableIntAdapter.toJson(writer, dto.selectedValue)
        writer.endObject()
    }

    override fun toString(): String {
        // 47 = 21 characters of prefix + 25 for "QuotationFormFieldsApiDTO" + 1 for the
        // parenthesis.
        val s = StringBuilder(47)
            .append("GeneratedJsonAdapter(")
            .append("QuotationFormFieldsApiDTO")
            .append(')')
            .toString()
        return s
    }
}
