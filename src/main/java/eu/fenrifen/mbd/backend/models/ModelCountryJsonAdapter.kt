/*
 * Parses and writes entries of the countries list, with all three keys required. Two checks guard
 * each property. A JSON null throws unexpectedNull as soon as it is read, and a key never seen
 * throws missingProperty after the object closes. A single String adapter serves id, code and
 * name.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** The generated-style adapter for [ModelCountry]: "id", "code" and "name", all required. */
class ModelCountryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelCountry>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name")
    /**
     * Moshi's String adapter still returns null for a JSON null, so the elvis checks below are
     * what enforce the non-null property types.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(ModelCountry)"

    override fun fromJson(reader: JsonReader): ModelCountry {
        var id: String? = null
        var code: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
            }
        }
        reader.endObject()
        // For {"id": "7", "code": "XX"} the loop ends with name still null, so the name argument
        // throws missingProperty.
        return ModelCountry(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ModelCountry?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
