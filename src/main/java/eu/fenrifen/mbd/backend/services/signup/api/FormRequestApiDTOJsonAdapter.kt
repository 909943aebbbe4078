/*
 * Reads and writes FormRequestApiDTO as a JSON object whose only key, "form", holds a nested
 * object with arbitrary content. The map adapter obtained from Moshi does all the work on the
 * nested value. This adapter only requires the key, skips any others and rebuilds the wrapper.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FormRequestApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FormRequestApiDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("form")

    /**
     * With Any as the value type, Moshi's object adapter decodes nested objects to maps, arrays to
     * lists and every JSON number to a Double, so 3 comes back as 3.0.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
        moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(),
            "form",
        )

    override fun toString(): String =
        buildString(39) {
            // Capacity 39 is 21 characters for the prefix, 17 for the DTO name and 1 for the
            // closing parenthesis.
            append("GeneratedJsonAdapter(").append("FormRequestApiDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): FormRequestApiDTO {
        reader.beginObject()
        var form: Map<String, Any>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> form =
                    mapOfStringAnyAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("form", "form", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FormRequestApiDTO(
            form = form ?: throw Util.missingProperty("form", "form", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        dto: FormRequestApiDTO?,
    ) {
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("form")
        mapOfStringAnyAdapter.toJson(writer, dto.form)
        writer.endObject()
    }
}
