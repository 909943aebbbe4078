/*
 * Converts ModelSort to and from a JSON object with the string keys id and title, using one String
 * adapter for both.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelSortJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSort>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(ModelSort)"

    override fun fromJson(reader: JsonReader): ModelSort {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        while (reader.hasNext()) {
            // selectName gives 0 for id, 1 for title and -1 for anything else, which is skipped
            // together with its value; a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
            }
        }
        reader.endObject()
        // Both fields are required: a JSON null throws inside the loop, and an absent key throws
        // here through missingProperty.
        return ModelSort(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader)
        )
    }

    /**
     * A null instance throws, so callers that need nulls must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, instance: ModelSort?) {
        if (instance == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, instance.id)
        writer.name("title")
        stringAdapter.toJson(writer, instance.title)
        writer.endObject()
    }
}
