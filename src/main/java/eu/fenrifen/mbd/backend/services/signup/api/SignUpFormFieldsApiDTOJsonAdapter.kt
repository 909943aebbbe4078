/*
 * Reads and writes SignUpFormFieldsApiDTO as JSON through Moshi, with the per-value work done by
 * delegate adapters taken from the Moshi instance when the adapter is built. fromJson collects
 * each recognised key into a local and skips unknown keys. It then checks that the four required
 * properties were seen before building the DTO. dependency_fields holds a list of this same DTO
 * type, so parsing nests, and each element goes back through the adapter Moshi supplies for
 * SignUpFormFieldsApiDTO. toJson writes all six keys in declaration order, including the two
 * optional ones.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.FieldType

class SignUpFormFieldsApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SignUpFormFieldsApiDTO>() {
    /**
     * The index order maps to the when branches in fromJson: 0 code, 1 type, 2 title, 3 mandatory,
     * 4 values, 5 dependency_fields. The JSON name dependency_fields is spelled differently from
     * the property dependencyFields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "type", "title", "mandatory", "values", "dependency_fields")
    /**
     * One String adapter is shared by code and title. The last argument only labels lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")
    private val propertyTypeAdapter: JsonAdapter<FieldType> = moshi.adapter(FieldType::class.java, emptySet(), "type")
    /**
     * mandatory must be present and non-null in the JSON, so this adapter's result is never stored
     * as null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "mandatory")
    private val nullableListOfSignUpValueApiDTOAdapter: JsonAdapter<List<SignUpValueApiDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, SignUpValueApiDTO::class.java), emptySet(), "values")
    private val nullableListOfSignUpFormFieldsApiDTOAdapter: JsonAdapter<List<SignUpFormFieldsApiDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, SignUpFormFieldsApiDTO::class.java), emptySet(), "dependencyFields")

    /**
     * 44 is the exact length of the result: 21 characters of prefix, 22 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("SignUpFormFieldsApiDTO").append(')') }

    override fun fromJson(reader: JsonReader): SignUpFormFieldsApiDTO {
        reader.beginObject()
        var code: String? = null
        var type: FieldType? = null
        var title: String? = null
        var mandatory: Boolean? = null
        var values: List<SignUpValueApiDTO>? = null
        var dependencyFields: List<SignUpFormFieldsApiDTO>? = null
        // Keys may arrive in any order. A repeated key overwrites the earlier value, since each
        // branch simply reassigns its local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // For each of the four required keys, a JSON null fails right away with
                // unexpectedNull, which names both the property and the JSON key.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> type = propertyTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> mandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory", "mandatory", reader)
                // values and dependency_fields accept null or absence, and either case leaves the
                // local null.
                4 -> values = nullableListOfSignUpValueApiDTOAdapter.fromJson(reader)
                5 -> dependencyFields = nullableListOfSignUpFormFieldsApiDTOAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Any required key that was never seen fails here with missingProperty, checked in
        // argument order. For example, an object with only code and type reports title.
        return SignUpFormFieldsApiDTO(
            code ?: throw Util.missingProperty("code", "code", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
            values,
            dependencyFields,
        )
    }

    /**
     * A null DTO throws instead of writing JSON null. The optional lists are handed to their
     * adapters even when they are null.
     */
    override fun toJson(writer: JsonWriter, value_: SignUpFormFieldsApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("type")
        propertyTypeAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("mandatory")
        booleanAdapter.toJson(writer, value_.mandatory)
        writer.name("values")
        nullableListOfSignUpValueApiDTOAdapter.toJson(writer, value_.values)
        writer.name("dependency_fields")
        nullableListOfSignUpFormFieldsApiDTOAdapter.toJson(writer, value_.dependencyFields)
        writer.endObject()
    }
}
