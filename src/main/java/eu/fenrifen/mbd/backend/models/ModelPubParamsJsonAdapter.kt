/*
 * Turns a page's ad-server parameters from JSON into ModelPubParams and back. fromJson reads the
 * outer object and hands the "formats" object to readFormats, which fills seven slots by key index
 * and builds AdServerFormats from them. toJson walks AdServerFormats.all() and names each entry
 * from formatOptions. Both directions rely on formatOptions, all() and the AdServerFormats
 * constructor keeping the same slot order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads {"formats": {"top": format, "middle": ..., "interstitial": ...}}. Every key is optional;
 * each format goes through ModelAdServerFormat.Adapter, which gives null for a format without code.
 */
class ModelPubParamsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelPubParams>() {
    private val options: JsonReader.Options = JsonReader.Options.of("formats")

    /** Order of the slots is the order of AdServerFormats' constructor. */
    private val formatOptions: JsonReader.Options = JsonReader.Options.of("top", "middle", "others",
        "leaderboard", "parallax", "pave", "interstitial")

    /**
     * One adapter reads and writes every slot; "top" is only the field name handed to the lookup.
     */
    private val nullableModelAdServerFormatAdapter: JsonAdapter<ModelAdServerFormat?> =
        moshi.adapter(ModelAdServerFormat::class.java, emptySet(), "top")

    override fun toString(): String = "GeneratedJsonAdapter(ModelPubParams)"

    override fun fromJson(reader: JsonReader): ModelPubParams {
        var formats: ModelPubParams.AdServerFormats? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 without consuming an unmatched name, so skipName and skipValue
            // drop both. If "formats" appears twice, the last one wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null and a missing "formats" key both leave formats null.
                0 -> formats = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else readFormats(reader)
            }
        }
        reader.endObject()
        return ModelPubParams(formats)
    }

    private fun readFormats(reader: JsonReader): ModelPubParams.AdServerFormats {
        val slots = arrayOfNulls<ModelAdServerFormat>(7)
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, key "pave" matches index 5, so its value lands in slots[5] and becomes
            // the constructor's pave, which bottom also returns. A repeated key overwrites its
            // slot, and absent keys stay null.
            when (val index = reader.selectName(formatOptions)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                else -> slots[index] = nullableModelAdServerFormatAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ModelPubParams.AdServerFormats(slots[0], slots[1], slots[2], slots[3], slots[4], slots[5], slots[6])
    }

    override fun toJson(writer: JsonWriter, value_: ModelPubParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("formats")
        val formats = value_.adServerFormats
        if (formats == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            // Null slots go to the adapter too; whether they appear in the output depends on how
            // the writer treats nulls.
            formats.all().forEachIndexed { index, format ->
                writer.name(formatOptions.strings()[index])
                nullableModelAdServerFormatAdapter.toJson(writer, format)
            }
            writer.endObject()
        }
        writer.endObject()
    }
}
