/*
 * Converts ModelTextButton to and from a JSON object with two required string keys, text and
 * button. fromJson walks the object once, matching each key against options and keeping the string
 * in a local. After endObject both locals must be set, or the read fails. toJson writes the same
 * two keys in a fixed order, and toString only labels the adapter.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelTextButtonJsonAdapter(moshi: Moshi) : JsonAdapter<ModelTextButton>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("text", "button")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "text")
    override fun fromJson(reader: JsonReader): ModelTextButton {
        reader.beginObject()
        var text: String? = null
        var button: String? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, so "button" gives 1. Any other key
            // gives -1, and its whole value is skipped, nested objects included.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, while an absent key is caught only after the
                // loop. A repeated key keeps its last value.
                0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "text", "text",
                    reader
                )
                1 -> button = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "button", "button",
                    reader
                )
            }
        }
        reader.endObject()
        return ModelTextButton(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            button = button ?: throw Util.missingProperty("button", "button", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ModelTextButton?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("button")
        stringAdapter.toJson(writer, value.button)
        writer.endObject()
    }

    /**
     * The builder size is only a capacity hint; the result is always
     * "GeneratedJsonAdapter(ModelTextButton)".
     */
    override fun toString(): String {
        return StringBuilder(37).append("GeneratedJsonAdapter(").append("ModelTextButton").append(
            ')'
        ).toString()
    }
}
