/*
 * Converts a ModelMessageActionQuery to and from a JSON object with a single "parameters" key. The
 * nested value is handed to an adapter obtained once from the supplied Moshi. Reading requires
 * that key to be present and non-null and skips any other key; writing always writes that one key.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelMessageActionQueryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelMessageActionQuery>() {
  /**
   * The index of a name in this list is what selectName returns, so 0 means "parameters" and -1
   * means any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("parameters")

  private val modelMessageActionParametersQueryAdapter:
      JsonAdapter<ModelMessageActionParametersQuery> =
      moshi.adapter(ModelMessageActionParametersQuery::class.java, emptySet(), "parameters")

  override fun fromJson(reader: JsonReader): ModelMessageActionQuery {
    var parameters: ModelMessageActionParametersQuery? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once, and a repeated "parameters" key overwrites
        // the earlier value.
        0 ->
            parameters = modelMessageActionParametersQueryAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("parameters", "parameters", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key is only reported after the whole object has been consumed, because that is
    // when the loop can tell it never appeared.
    return ModelMessageActionQuery(
        parameters = parameters ?:
        throw Util.missingProperty("parameters", "parameters", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelMessageActionQuery?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("parameters")
    modelMessageActionParametersQueryAdapter.toJson(writer, value_.parameters)
    writer.endObject()
  }

  override fun toString(): String = StringBuilder(45)
      .append("GeneratedJsonAdapter(").append("ModelMessageActionQuery").append(')')
      .toString()
}
