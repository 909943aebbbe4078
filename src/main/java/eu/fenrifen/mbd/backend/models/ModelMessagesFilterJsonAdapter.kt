/*
 * Converts ModelMessagesFilter to and from a JSON object with title, name and value keys, all
 * non-null strings. fromJson fills nullable locals while scanning keys and skips unknown ones. It
 * builds the filter after endObject. toJson writes the three keys in that same order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelMessagesFilterJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessagesFilter>() {
  /**
   * Indices 0 to 2 from selectName follow this key order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "name", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): ModelMessagesFilter {
    var title: String? = null
    var name: String? = null
    var value: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        2 -> {
          value = stringAdapter.fromJson(reader)
          if (value == null) {
            // The error reports the property as value__ and the JSON key as value.
            throw Util.unexpectedNull("value__", "value", reader)
          }
        }
      }
    }
    reader.endObject()

    // A missing key throws missingProperty; title is checked first, so an empty object reports
    // title.
    return ModelMessagesFilter(
      title ?: throw Util.missingProperty("title", "title", reader),
      name ?: throw Util.missingProperty("name", "name", reader),
      value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, filter: ModelMessagesFilter?) {
    // Null input is refused; wrap with nullSafe() to write JSON null.
    if (filter==null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, filter.title)
    writer.name("name")
    stringAdapter.toJson(writer, filter.name)
    writer.name("value")
    stringAdapter.toJson(writer, filter.value)
    writer.endObject()
  }

  /**
   * Capacity 41 is the length of GeneratedJsonAdapter(ModelMessagesFilter): 21 + 19 + 1.
   */
  override fun toString(): String = StringBuilder(41)
      .append("GeneratedJsonAdapter(").append("ModelMessagesFilter")
      .append(')').toString()
}
