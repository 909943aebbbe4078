/*
 * Converts ModelClassifiedId to and from JSON with Moshi. Reading collects id and xiti in any
 * order, skips unknown keys and requires id. Writing emits both keys, id first.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.ModelIntOrString
import eu.fenrifen.mbd.backend.models.ModelXiti

class ModelClassifiedIdJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "xiti")

  private val modelIntOrStringAdapter: JsonAdapter<ModelIntOrString> = moshi.adapter<ModelIntOrString>(ModelIntOrString::class.java,
      emptySet(), "id")

  /**
   * This adapter is declared nullable, so a null or absent xiti leaves the field null instead of
   * failing.
   */
  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter<ModelXiti?>(ModelXiti::class.java,
      emptySet(), "xiti")

  override fun fromJson(reader: JsonReader): ModelClassifiedId {
    var id: ModelIntOrString? = null
    var xiti: ModelXiti? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null id throws here; an absent id is caught later by missingProperty when
        // the model is built.
        0 -> id = modelIntOrStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> xiti = nullableModelXitiAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelClassifiedId(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        xiti = xiti
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelClassifiedId?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    modelIntOrStringAdapter.toJson(writer, value.id)
    // xiti is written even when null; the writer's serializeNulls setting decides whether it shows
    // up.
    writer.name("xiti")
    nullableModelXitiAdapter.toJson(writer, value.xiti)
    writer.endObject()
  }

  /**
   * The capacity 39 is the exact result length: 21 for the prefix, 17 for ModelClassifiedId and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ModelClassifiedId").append(')')
    }
}
