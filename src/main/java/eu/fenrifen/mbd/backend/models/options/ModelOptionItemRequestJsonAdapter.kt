/*
 * Converts a ModelOptionItemRequest to and from a JSON object with the keys option_type_id,
 * item_id and config. fromJson reads the keys in any order into nullable locals, skips unknown
 * keys, and builds the request only after the object is closed. Both ids are required and config
 * is optional. toJson always writes the three keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelOptionItemRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionItemRequest>() {
  /**
   * The position of each name here is the branch number that selectName returns in fromJson, so
   * reordering this list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("option_type_id", "item_id",
      "config")

  /**
   * One Int adapter serves both option_type_id and item_id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "optionTypeId")

  /**
   * Reads and writes config as a map from String keys to values of any JSON type, and accepts a
   * JSON null.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(),
      "config")

  override fun toString(): String = StringBuilder(44)
      .append("GeneratedJsonAdapter(").append("ModelOptionItemRequest").append(')')
      .toString()

  override fun fromJson(reader: JsonReader): ModelOptionItemRequest {
    reader.beginObject()
    var optionTypeId: Int? = null
    var itemId: Int? = null
    var config: Map<String, Any?>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for an id throws here as unexpected null. This is a different
        // error from an absent key, which is only detected when the object is built. If a key
        // repeats, the last value wins.
        0 -> optionTypeId = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("optionTypeId", "option_type_id", reader)

        1 -> itemId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemId", "item_id", reader)

        2 -> config = nullableMapOfStringAnyAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The ids are checked only after endObject. For example, {"item_id": 3} fails with a missing
    // option_type_id, while an absent config simply stays null.
    return ModelOptionItemRequest(
        optionTypeId = optionTypeId ?: throw Util.missingProperty("optionTypeId", "option_type_id", reader),
        itemId = itemId ?: throw Util.missingProperty("itemId", "item_id", reader),
        config = config
    )
  }

  override fun toJson(writer: JsonWriter, request: ModelOptionItemRequest?) {
    // A null request is rejected rather than written as JSON null, so nullable callers must wrap
    // this adapter with nullSafe().
    if (request == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("option_type_id")
    intAdapter.toJson(writer, request.optionTypeId)
    writer.name("item_id")
    intAdapter.toJson(writer, request.itemId)
    writer.name("config")
    nullableMapOfStringAnyAdapter.toJson(writer, request.config)
    writer.endObject()
  }
}
