/*
 * Parses the error body of a failed API call into ModelApiResponse, reading the nested error
 * object inline rather than through a separate ApiError adapter. The outer loop finds "error", an
 * inner loop over errorOptions fills code and message, and the ApiError is built when that inner
 * object closes. toJson mirrors this, opening and closing the nested object itself.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [ModelApiResponse]. "error" is required; inside it, code and message may be
 * absent or null, and a numeric code is read as its text.
 */
class ModelApiResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ModelApiResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error")

    private val errorOptions: JsonReader.Options = JsonReader.Options.of("code", "message")

    /**
     * One string adapter serves both code and message; its nextString-based read turns a JSON
     * number such as 404 into the text "404".
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(ModelApiResponse)"

    override fun fromJson(reader: JsonReader): ModelApiResponse {
        var error: ModelApiResponse.ApiError? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for "error" is rejected here, before beginObject. A
                    // non-object value such as a string would instead fail inside beginObject.
                    if (reader.peek() == JsonReader.Token.NULL) throw Util.unexpectedNull("error", "error", reader)
                    var code: String? = null
                    var message: String? = null
                    reader.beginObject()
                    while (reader.hasNext()) {
                        // Unknown keys inside the error object are skipped just like the outer
                        // ones. If "error" appears twice, the second object replaces the first.
                        when (reader.selectName(errorOptions)) {
                            -1 -> {
                                reader.skipName()
                                reader.skipValue()
                            }
                            0 -> code = nullableStringAdapter.fromJson(reader)
                            1 -> message = nullableStringAdapter.fromJson(reader)
                        }
                    }
                    reader.endObject()
                    error = ModelApiResponse.ApiError(code, message)
                }
            }
        }
        reader.endObject()
        // This runs only after the whole body is read, so a body with no "error" key, for example
        // {"status": 500}, fails here with a missing-property error.
        return ModelApiResponse(error ?: throw Util.missingProperty("error", "error", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ModelApiResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error").beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.error.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.error.message)
        // The first endObject closes the nested error object and the second closes the outer body;
        // both are needed for balanced output.
        writer.endObject()
        writer.endObject()
    }
}
