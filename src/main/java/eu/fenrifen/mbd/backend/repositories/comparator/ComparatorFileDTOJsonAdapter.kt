/*
 * Reads and writes ComparatorFileDTO as a JSON object with the keys timestamp and classifieds,
 * handing the values to Moshi's Long and List<Int> adapters. Reading accepts the keys in any
 * order, skips unknown keys and rejects explicit nulls; if either key was absent, it fails after
 * the object closes. Writing emits both keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.repositories.comparator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorFileDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ComparatorFileDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "classifieds")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timestamp")
    /**
     * Int::class.javaObjectType requests java.lang.Integer, because generic list elements are
     * boxed integers.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "classifieds")
    /**
     * Capacity 39 is the exact length: 21 prefix characters, 17 for the type name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(39).append("GeneratedJsonAdapter(").append("ComparatorFileDTO").append(')').toString()
    override fun fromJson(reader: JsonReader): ComparatorFileDTO {
        reader.beginObject()
        var timestamp: Long? = null
        var classifieds: List<Int>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    timestamp = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                            "timestamp", reader)
                }
                1 -> {
                    classifieds = this.listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classifieds", "classifieds", reader)
                }
            }
        }
        reader.endObject()
        // Absent keys are reported after endObject with timestamp checked first, so a payload
        // lacking both keys reports only timestamp.
        return ComparatorFileDTO(timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader),
                classifieds = classifieds ?: throw Util.missingProperty("classifieds", "classifieds", reader))
    }
    override fun toJson(writer: JsonWriter, value: ComparatorFileDTO?) {
        // Null input throws rather than writing JSON null; wrap the adapter with nullSafe() to
        // allow null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timestamp")
        this.longAdapter.toJson(writer, value.timestamp)
        writer.name("classifieds")
        this.listOfIntAdapter.toJson(writer, value.classifieds)
        writer.endObject()
    }
}
