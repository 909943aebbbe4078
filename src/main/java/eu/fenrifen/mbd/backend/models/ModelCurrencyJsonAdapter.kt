/*
 * Converts between a ModelCurrency and a JSON object with two string members, "code" and "symbol",
 * in both directions. fromJson walks the object's members once, matching each name against the
 * options table, and builds the value only after the whole object has been read. toJson writes
 * both members in a fixed order. Both members are required on read, and neither may be null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelCurrencyJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ModelCurrency>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "symbol")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): ModelCurrency {
        reader.beginObject()

        var code: String? = null
        var symbol: String? = null

        while (reader.hasNext()) {
            // selectName gives the name's position in options, or -1 for a name not listed; if a
            // name repeats, it is read again and the last value wins.
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> symbol = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("symbol", "symbol", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A member that never appeared leaves its local null, so {"code":"X"} fails here on
        // symbol.
        return ModelCurrency(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                symbol = symbol ?: throw Util.missingProperty("symbol", "symbol", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelCurrency?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("symbol")
        stringAdapter.toJson(writer, value_.symbol)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ModelCurrency" + ")"
    }
}
