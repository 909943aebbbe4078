/*
 * Converts ModelAuctionExhibition to and from a JSON object with two optional string keys, "start"
 * and "end". fromJson matches keys through the precomputed options table, so key order does not
 * matter and unknown keys are skipped. A missing or null key leaves that property null. toJson
 * always writes both names, passing any null to the shared string adapter.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelAuctionExhibitionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAuctionExhibition>() {
    override fun toString(): String = "GeneratedJsonAdapter(ModelAuctionExhibition)"

    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "start")

    override fun fromJson(reader: JsonReader): ModelAuctionExhibition {
        reader.beginObject()

        var start: String? = null
        var end: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key; if a key
            // repeats, the later value wins.
            when (reader.selectName(options)) {
                0 -> start = nullableStringAdapter.fromJson(reader)
                1 -> end = nullableStringAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelAuctionExhibition(
                start = start,
                end = end)
    }

    override fun toJson(writer: JsonWriter, value: ModelAuctionExhibition?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("start")
        nullableStringAdapter.toJson(writer, value.start)
        writer.name("end")
        nullableStringAdapter.toJson(writer, value.end)
        writer.endObject()
    }
}
