/*
 * Converts QuotationValueApiDTO to and from a JSON object with the keys id, value, title and
 * country_code. Reading walks the object key by key and keeps each value in a local. It builds the
 * DTO only after endObject, so a missing required key is caught at the end. Writing emits all four
 * keys in a fixed order. The three delegate adapters are fetched once from the Moshi instance in
 * the constructor and reused on every call.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuotationValueApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QuotationValueApiDTO>() {
    /**
     * Each key's position here is the branch number matched in fromJson, so reordering the keys
     * without renumbering the branches sends values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "value", "title", "country_code")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "id",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "value",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "countryCode",
    )

    override fun fromJson(`reader`: JsonReader): QuotationValueApiDTO {
        `reader`.beginObject()
        var id: Int? = null
        var value_: String? = null
        var title: String? = null
        var countryCode: String? = null
        while (reader.hasNext()) {
            // selectName gives -1 for any key not listed here, and that key is skipped together
            // with its whole value. A repeated key overwrites the value read earlier.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)
                // value and title fail here on an explicit null, and fail when the DTO is built
                // below if their key is absent. id and country_code accept both cases.
                1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> countryCode = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return QuotationValueApiDTO(
            id = id,
            value = value_ ?: throw Util.missingProperty("value__", "value", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            countryCode = countryCode,
        )
    }

    override fun toJson(`writer`: JsonWriter, `value`: QuotationValueApiDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value.countryCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("QuotationValueApiDTO").append(')')
    }
}
