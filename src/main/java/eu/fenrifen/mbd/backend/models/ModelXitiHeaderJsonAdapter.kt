/*
 * Reads and writes ModelXitiHeader as a JSON object with the keys name, chapter1, chapter2 and
 * chapter3, each a string or null. fromJson stores matched keys in locals, skips any other key and
 * then builds the header positionally. toJson writes the four keys back in the same order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

class ModelXitiHeaderJsonAdapter(moshi: Moshi) : JsonAdapter<ModelXitiHeader>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",
        "chapter1",
        "chapter2",
        "chapter3"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): ModelXitiHeader {
        reader.beginObject()
        var name: String? = null
        var chapter1: String? = null
        var chapter2: String? = null
        var chapter3: String? = null
        while (reader.hasNext()) {
            // selectName maps chapter2 to index 2. A key that is absent from the input, or given
            // as JSON null, leaves its local null, and no field is ever required.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> chapter1 = nullableStringAdapter.fromJson(reader)
                2 -> chapter2 = nullableStringAdapter.fromJson(reader)
                3 -> chapter3 = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The positional arguments follow the constructor order: name, chapter1, chapter2,
        // chapter3.
        return ModelXitiHeader(name, chapter1, chapter2, chapter3)
    }

    override fun toJson(writer: JsonWriter, value: ModelXitiHeader?) {
        // Only the top-level value must be non-null. Null fields inside it go to the nullable
        // adapter and are either written as JSON null or dropped, depending on the writer's
        // serializeNulls setting.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("chapter1")
        nullableStringAdapter.toJson(writer, value.chapter1)
        writer.name("chapter2")
        nullableStringAdapter.toJson(writer, value.chapter2)
        writer.name("chapter3")
        nullableStringAdapter.toJson(writer, value.chapter3)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("ModelXitiHeader").append(
            ')'
        )
            .toString()
    }
}
