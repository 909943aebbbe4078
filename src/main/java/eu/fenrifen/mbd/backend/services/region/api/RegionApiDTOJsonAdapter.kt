/*
 * Maps region JSON to RegionApiDTO and back. fromJson accepts the keys in any order, skips unknown
 * ones and keeps the last value of a repeated key. Both fields must be present and non-null.
 * toJson writes id, then name.
 */
package eu.fenrifen.mbd.backend.services.region.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** The generated-style adapter for [RegionApiDTO]: "id" and "name", both required. */
class RegionApiDTOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegionApiDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")
    /**
     * One String adapter serves both fields; the "id" argument only names the field in Moshi's
     * error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(RegionApiDTO)"

    override fun fromJson(reader: JsonReader): RegionApiDTO {
        var id: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A present null fails here with unexpectedNull, while an absent key fails after
                // the loop with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        // Example: {"id":"12"} ends the loop with name still null, so missingProperty for "name"
        // is thrown.
        return RegionApiDTO(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RegionApiDTO?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
