/*
 * Converts ModelTypes to and from a JSON object with a single types key, handing the nested value
 * to the ModelClassifiedType adapter from Moshi. Reading ignores every other key. The resulting
 * types is null when the key is absent or null.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelTypesJsonAdapter(moshi: Moshi) : JsonAdapter<ModelTypes>() {

    private val options: JsonReader.Options = JsonReader.Options.of("types")

    private val nullableModelClassifiedTypeAdapter: JsonAdapter<ModelClassifiedType?> =
            moshi.adapter(ModelClassifiedType::class.java, emptySet(), "types")

    override fun fromJson(reader: JsonReader): ModelTypes {
        reader.beginObject()
        var types: ModelClassifiedType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> types = nullableModelClassifiedTypeAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unmatched name is left unread by selectName, so skipping both the name
                    // and the value is needed to advance.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelTypes(
                types = types
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelTypes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The types key is always written, with a null value when the wrapper holds none.
        writer.beginObject()
        writer.name("types")
        nullableModelClassifiedTypeAdapter.toJson(writer, value_.types)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelTypes)"
    }
}
