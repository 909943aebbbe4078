/*
 * Converts a sign-up form between JSON and SignUpFormApiDTO using Moshi. The delegate adapters are
 * fetched once from the Moshi instance when the adapter is built. fromJson reads the object in one
 * pass, sends each known key to its delegate, skips the rest, and then builds the DTO. toJson
 * writes both keys in a fixed order. Each element of fields is handled by whatever adapter Moshi
 * supplies for SignUpFormFieldsApiDTO.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO

class SignUpFormApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SignUpFormApiDTO>() {
    /**
     * selectName returns 0 for fields, 1 for xiti and -1 for any other name, so this order must
     * match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fields", "xiti")
    private val listOfSignUpFormFieldsApiDTOAdapter: JsonAdapter<List<SignUpFormFieldsApiDTO>> = moshi.adapter(Types.newParameterizedType(List::class.java, SignUpFormFieldsApiDTO::class.java), emptySet(), "fields")
    private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO> = moshi.adapter(XitiApiDTO::class.java, emptySet(), "xiti")

    /**
     * 38 is the exact length of the result: 21 characters of prefix, 16 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(38) { append("GeneratedJsonAdapter(").append("SignUpFormApiDTO").append(')') }

    override fun fromJson(reader: JsonReader): SignUpFormApiDTO {
        reader.beginObject()
        var fields: List<SignUpFormFieldsApiDTO>? = null
        var xiti: XitiApiDTO? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for fields fails here, while an absent key is caught after
                // the loop.
                0 -> fields = listOfSignUpFormFieldsApiDTOAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields", "fields", reader)
                // xiti stays null whether its value is null or the key is absent.
                1 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If no fields key was seen, missingProperty is thrown.
        return SignUpFormApiDTO(
            fields ?: throw Util.missingProperty("fields", "fields", reader),
            xiti,
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignUpFormApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fields")
        listOfSignUpFormFieldsApiDTOAdapter.toJson(writer, value_.fields)
        writer.name("xiti")
        nullableXitiApiDTOAdapter.toJson(writer, value_.xiti)
        writer.endObject()
    }
}
