/*
 * Converts ModelInterstitial to and from a JSON object whose only recognized key is "params". The
 * value of that key goes to the ModelPubParams adapter from Moshi, and other keys are skipped
 * along with their values. A null value or an absent key both throw, so a ModelInterstitial is
 * never built without params.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ModelInterstitialJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelInterstitial>() {
    private val options: JsonReader.Options = JsonReader.Options.of("params")

    private val modelPubParamsAdapter: JsonAdapter<ModelPubParams> =
        moshi.adapter(ModelPubParams::class.java, emptySet(), "params")

    override fun fromJson(reader: JsonReader): ModelInterstitial {
        var params: ModelPubParams? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> params = modelPubParamsAdapter.fromJson(reader) ?:
                        throw unexpectedNull("params", "params", reader)
                -1 -> {
                    // skipName must come before skipValue so the reader moves past the unmatched
                    // name before it discards that name's value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelInterstitial(params ?: throw missingProperty("params", "params", reader))
    }

    override fun toJson(writer: JsonWriter, value: ModelInterstitial?) {
        // A null value is rejected here. Wrapping this adapter with nullSafe() makes Moshi write
        // JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("params")
        modelPubParamsAdapter.toJson(writer, value.params)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelInterstitial)"
}
