/*
 * Converts between JSON objects and ModelHome using Moshi's streaming reader and writer. Reading
 * walks the object's names, matches only the key "interstitiel", and passes its value to the
 * ModelInterstitial adapter taken from the Moshi instance. Any other key is skipped together with
 * its value. Writing emits that same single key, so reading and then writing a ModelHome keeps
 * only that field.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

class ModelHomeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelHome>() {
    /**
     * selectName returns index 0 for "interstitiel" and -1 for any other name, which picks the
     * when branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("interstitiel")

    private val modelInterstitialAdapter: JsonAdapter<ModelInterstitial> =
        moshi.adapter(ModelInterstitial::class.java, emptySet(), "interstitial")

    override fun fromJson(reader: JsonReader): ModelHome {
        var interstitial: ModelInterstitial? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> interstitial = modelInterstitialAdapter.fromJson(reader)
                    ?: throw unexpectedNull(
                        "interstitial", "interstitiel", reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key and an explicit JSON null both throw, so ModelHome is never built with a
        // null interstitial.
        return ModelHome(interstitial ?: throw missingProperty("interstitial", "interstitiel",
            reader))
    }

    override fun toJson(writer: JsonWriter, value: ModelHome?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interstitiel")
        modelInterstitialAdapter.toJson(writer, value.interstitial)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ModelHome)"
}
