package eu.fenrifen.mbd.backend.models

import j8.JsonAdapter
import j8.JsonReader
import j8.JsonWriter
import j8.Moshi
import k8.Util

class ModelAdParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelAdParams>() {
  /**
   * Only one key is known, and position 0 maps to params.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("params")

  private val modelPubParamsAdapter: JsonAdapter<ModelPubParams> = moshi.adapter(ModelPubParams::class.java,
      emptySet(), "params")

  override fun fromJson(reader: JsonReader): ModelAdParams {
    var params: ModelPubParams? = null
    reader.g()
    while (reader.z()) {
      when (reader.y0(this.options)) {
        -1 -> {
          reader.A0()
          reader.B0()
        }
        // A null or absent params throws, so a decoded ModelAdParams always has them.
        0 -> params = this.modelPubParamsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("params", "params", reader)
      }

    }
    reader.v()
    if (params == null) {
      throw Util.missingProperty("params", "params", reader)
    }
    return ModelAdParams(params)
  }

  override fun toJson(writer: JsonWriter, params: ModelAdParams?) {
    if (params == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.g()
    writer.C("params")
    this.modelPubParamsAdapter.toJson(writer, params.params)
    writer.z()
  }

  override fun toString(): String {
    // 35 is 21 for the prefix, 13 for the class name and 1 for the bracket.
    val s = StringBuilder(35)
    return s.append("GeneratedJsonAdapter(").append("ModelAdParams")
        .append(')').toString()
  }
}
