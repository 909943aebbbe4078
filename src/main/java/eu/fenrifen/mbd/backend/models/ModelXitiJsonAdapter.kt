/*
 * Converts ModelXiti to and from a JSON object with the keys "data" and "header". Each key's value
 * goes through a nullable adapter that the Moshi instance supplies at construction. When reading,
 * keys may come in any order, and a key that is unknown or absent leaves its field null. When
 * writing, both names are emitted in a fixed order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * The generated adapter for [ModelXiti].
 * @property options The JSON names this adapter reads.
 * @property nullableModelXitiDataAdapter The adapter for a [ModelXiti]'s data.
 * @property nullableModelXitiHeaderAdapter The adapter for a [ModelXiti]'s header.
 * @constructor Creates a new adapter.
 *
 */
@Suppress("UNUSED_PARAMETER", "RedundantIf")
class ModelXitiJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelXiti>() {
    /**
     * selectName returns an index into this list, so 0 means "data" and 1 means "header". The when
     * in fromJson depends on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "header")
    private val nullableModelXitiDataAdapter: JsonAdapter<ModelXitiData?> =
        moshi.adapter(ModelXitiData::class.java, emptySet(), "data")
    private val nullableModelXitiHeaderAdapter: JsonAdapter<ModelXitiHeader?> =
        moshi.adapter(ModelXitiHeader::class.java, emptySet(), "header")
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ModelXiti").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelXiti {
        reader.beginObject()
        var data: ModelXitiData? = null
        var header: ModelXitiHeader? = null
        while (reader.hasNext()) {
            // -1 means a name that is not in options. Both the name and its value are skipped, so
            // extra keys do not stop parsing. A key that appears twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> data = nullableModelXitiDataAdapter.fromJson(reader)
                1 -> header = nullableModelXitiHeaderAdapter.fromJson(reader)
            }
        }
        // Nothing is required, so an empty object {} yields a ModelXiti whose data and header are
        // both null.
        reader.endObject()
        return ModelXiti(
            data = data,
            header = header
        )
    }

    /**
     * A null ModelXiti throws instead of being written as JSON null. To write null, callers must
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, xiti: ModelXiti?) {
        if (xiti == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableModelXitiDataAdapter.toJson(writer, xiti.data)
        writer.name("header")
        nullableModelXitiHeaderAdapter.toJson(writer, xiti.header)
        writer.endObject()
    }
}
