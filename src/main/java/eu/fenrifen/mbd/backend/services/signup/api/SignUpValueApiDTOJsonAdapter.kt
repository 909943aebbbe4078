/*
 * Converts SignUpValueApiDTO to and from JSON with Moshi. fromJson gathers the five known keys
 * into locals, skips anything else, and requires id, value and title, while is_pro and
 * country_code may be null or absent. toJson writes all five keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignUpValueApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SignUpValueApiDTO>() {
    /**
     * Indices 0 to 4 match the when branches, and is_pro and country_code are the JSON spellings
     * of isPro and countryCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "title", "is_pro", "country_code")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")
    /**
     * javaObjectType asks for the boxed java.lang.Boolean type rather than the primitive boolean
     * that Boolean::class.java gives, so the lookup matches a nullable value.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPro")
    /**
     * This separate String adapter is used for the optional country code, while the one above
     * serves value and title.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "countryCode")

    /**
     * 39 is the exact length of the result: 21 characters of prefix, 17 of class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("SignUpValueApiDTO").append(')') }

    override fun fromJson(reader: JsonReader): SignUpValueApiDTO {
        reader.beginObject()
        var id: Int? = null
        var value: String? = null
        var title: String? = null
        var isPro: Boolean? = null
        var countryCode: String? = null
        // Keys may come in any order, and a repeated key replaces the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // id, value and title reject an explicit JSON null with unexpectedNull.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                // isPro and countryCode stay null when the JSON value is null or the key is
                // absent.
                3 -> isPro = nullableBooleanAdapter.fromJson(reader)
                4 -> countryCode = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required keys are checked in the order id, value, title, and the first one that was
        // never seen raises missingProperty.
        return SignUpValueApiDTO(
            id ?: throw Util.missingProperty("id", "id", reader),
            value ?: throw Util.missingProperty("value__", "value", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            isPro,
            countryCode,
        )
    }

    /**
     * A null DTO throws rather than writing JSON null. isPro and countryCode go to their adapters
     * as they are, null included.
     */
    override fun toJson(writer: JsonWriter, value_: SignUpValueApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("is_pro")
        nullableBooleanAdapter.toJson(writer, value_.isPro)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.endObject()
    }
}
