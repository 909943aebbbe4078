/*
 * Reads and writes ModelItemsParameter as a JSON object with "type" and "items" keys. Each value
 * goes through an adapter taken from Moshi at construction. Reading keeps the last value seen for
 * each key and skips unknown keys. Presence of "items" is checked only after the object closes,
 * and writing always emits both keys in order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelItemsParameterJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelItemsParameter>() {
  /**
   * selectName returns a position in this table, so the when branches depend on "type" being index
   * 0 and "items" index 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "items")

  private val nullablePropertyTypeAdapter: JsonAdapter<FieldType?> =
      moshi.adapter(FieldType::class.java, emptySet(), "type")

  private val listOfModelItemAdapter: JsonAdapter<List<ModelItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelItem::class.java),
      emptySet(), "items")

  /**
   * A capacity of 41 is the label's exact length: 21 for the prefix, 19 for the name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ModelItemsParameter").append(')')
  }

  override fun fromJson(reader: JsonReader): ModelItemsParameter {
    var type: FieldType? = null
    var items: List<ModelItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullablePropertyTypeAdapter.fromJson(reader)
        }
        1 -> {
          // A literal null here fails at once, and an absent key fails at construction. A null or
          // absent "type" simply leaves type null.
          items = listOfModelItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
              "items", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelItemsParameter(
        type = type,
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelItemsParameter?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullablePropertyTypeAdapter.toJson(writer, value.type)
    writer.name("items")
    listOfModelItemAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
