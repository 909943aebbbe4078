package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [ModelClassifiedIndicators]. A count whose key is absent keeps its default 0;
 * an explicit JSON null gives null.
 */
class ModelClassifiedIndicatorsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedIndicators>() {
    private val options: JsonReader.Options = JsonReader.Options.of("viewCount", "clickPhoneCount", "messageCount")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "viewCount")

    override fun toString(): String = "GeneratedJsonAdapter(ModelClassifiedIndicators)"

    override fun fromJson(reader: JsonReader): ModelClassifiedIndicators {
        val counts = arrayOf<Int?>(0, 0, 0)
        reader.beginObject()
        while (reader.hasNext()) {
            when (val index = reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> counts[index] = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ModelClassifiedIndicators(counts[0], counts[1], counts[2])
    }

    override fun toJson(writer: JsonWriter, value_: ModelClassifiedIndicators?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewCount")
        nullableIntAdapter.toJson(writer, value_.viewCount)
        writer.name("clickPhoneCount")
        nullableIntAdapter.toJson(writer, value_.clickPhoneCount)
        writer.name("messageCount")
        nullableIntAdapter.toJson(writer, value_.messageCount)
        writer.endObject()
    }
}
