/*
 * Reads and writes ModelZipCodeTown as a JSON object with two required string keys, "title" and
 * "value". One String adapter handles both fields. fromJson gathers the fields into locals while
 * it scans the keys in any order, and builds the object only after endObject. toJson writes the
 * fields back through titleText and valueText.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The generated adapter for [ModelZipCodeTown].
 * @property options The JSON names this adapter reads.
 * @property stringAdapter The adapter for a [ModelZipCodeTown]'s strings.
 * @constructor Creates a new adapter.
 *
 */
@Suppress("UNUSED_PARAMETER", "RedundantIf")
class ModelZipCodeTownJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelZipCodeTown>() {
    /**
     * The position in this list is what selectName returns: 0 is title and 1 is value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("ModelZipCodeTown").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelZipCodeTown {
        reader.beginObject()
        var title: String? = null
        var value: String? = null
        while (reader.hasNext()) {
            // An unknown name gets -1, and both the name and its value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A title that is explicitly JSON null throws here at once. An absent key is
                    // caught only after the loop.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                        reader)
                }
                1 -> {
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
                        reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and missingProperty then throws. For
        // example, {"title":"X"} fails on value.
        return ModelZipCodeTown(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * A null town throws rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, town: ModelZipCodeTown?) {
        if (town == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, town.titleText)
        writer.name("value")
        stringAdapter.toJson(writer, town.valueText)
        writer.endObject()
    }
}
