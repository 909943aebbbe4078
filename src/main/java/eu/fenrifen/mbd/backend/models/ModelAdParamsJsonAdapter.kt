/*
 * Parses and writes ModelAdParams as a JSON object with one required key, params, whose value goes
 * through the ModelPubParams adapter obtained from Moshi.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelAdParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelAdParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("params")

  private val modelPubParamsAdapter: JsonAdapter<ModelPubParams> = moshi.adapter(ModelPubParams::class.java,
      emptySet(), "params")

  override fun fromJson(reader: JsonReader): ModelAdParams {
    var params: ModelPubParams? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Any key other than params is skipped, and a duplicate params key keeps the last value
      // read.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> params = this.modelPubParamsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("params", "params", reader)
      }

    }
    reader.endObject()
    // A missing params key fails only after the whole object has been consumed, while an explicit
    // null fails earlier, at the read itself.
    if (params == null) {
      throw Util.missingProperty("params", "params", reader)
    }
    return ModelAdParams(params)
  }

  override fun toJson(writer: JsonWriter, params: ModelAdParams?) {
    if (params == null) {
      // Null input throws instead of producing JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("params")
    this.modelPubParamsAdapter.toJson(writer, params.params)
    writer.endObject()
  }

  override fun toString(): String {
    val s = StringBuilder(35)
    return s.append("GeneratedJsonAdapter(").append("ModelAdParams")
        .append(')').toString()
  }
}
