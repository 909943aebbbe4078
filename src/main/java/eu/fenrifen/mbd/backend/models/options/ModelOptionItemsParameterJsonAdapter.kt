/*
 * Converts a ModelOptionItemsParameter to and from a JSON object with the keys type and items.
 * fromJson collects both keys in any order and skips unknown keys. type may be absent or null, but
 * items must be present and non-null. toJson always writes both keys, passing a null type on to
 * the enum adapter.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.OptionPropertyType

class ModelOptionItemsParameterJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModelOptionItemsParameter>() {
  /**
   * The positions 0 and 1 in this list are the branch numbers used in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "items")

  private val nullableOptionPropertyTypeAdapter: JsonAdapter<OptionPropertyType?> =
      moshi.adapter(OptionPropertyType::class.java, emptySet(), "type")

  private val listOfModelOptionItemAdapter: JsonAdapter<List<ModelOptionItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelOptionItem::class.java), emptySet(),
      "items")

  override fun toString(): String = StringBuilder(47)
      .append("GeneratedJsonAdapter(").append("ModelOptionItemsParameter").append(')')
      .toString()

  override fun fromJson(reader: JsonReader): ModelOptionItemsParameter {
    reader.beginObject()
    var type: OptionPropertyType? = null
    var items: List<ModelOptionItem>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null or absent type leaves the local as null, which the model later reports as
        // UNDEFINED through propertyType.
        0 -> type = nullableOptionPropertyTypeAdapter.fromJson(reader)
        // An explicit "items": null throws here as unexpected null. An absent items key instead
        // fails below with a missing property. An empty array is accepted.
        1 -> items = listOfModelOptionItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelOptionItemsParameter(
        type = type,
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, parameter: ModelOptionItemsParameter?) {
    // A null parameter is rejected, so callers that may hold null must use nullSafe().
    if (parameter == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableOptionPropertyTypeAdapter.toJson(writer, parameter.type)
    writer.name("items")
    listOfModelOptionItemAdapter.toJson(writer, parameter.items)
    writer.endObject()
  }
}
