/*
 * Reads and writes ModelEditAddressResults as a JSON object with an optional "messages" array of
 * strings. Unlike the adapters for required members, it never rejects input because the member is
 * missing or null. Either case yields a result whose messages is null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("unused")
class ModelEditAddressResultsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelEditAddressResults>() {

    private val options: JsonReader.Options = JsonReader.Options.of("messages")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "messages")

    override fun fromJson(reader: JsonReader): ModelEditAddressResults {
        reader.beginObject()
        var messages: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is stored as null without error, and a later duplicate "messages"
                // overwrites an earlier one.
                0 -> messages = nullableListOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelEditAddressResults(messages = messages)
    }

    override fun toJson(writer: JsonWriter, value_: ModelEditAddressResults?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("messages")
        // A null list is handed to the adapter, which writes JSON null; whether the name is kept
        // depends on the writer's null setting.
        nullableListOfStringAdapter.toJson(writer, value_.messages)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ModelEditAddressResults" + ")"
    }
}
