/*
 * Converts a ModelOption to and from a JSON object with eight keys. Only id is required; every
 * other key may be absent or null and then stays null. fromJson reads keys in any order and skips
 * unknown ones. Two JSON keys map to properties with different names, and toJson writes them back
 * under the same JSON names, so a decoded option encodes to the same keys. toJson emits all eight
 * keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon

class ModelOptionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOption>() {
  /**
   * Positions 0 to 7 are the branch numbers in fromJson. start_price_label fills startPriceLabel
   * and no_price fills noPriceLabel.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "picto",
      "start_price_label", "enabled", "no_price", "items", "properties")

  /**
   * This Int adapter is used only for id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * One nullable String adapter is shared by title, start_price_label and no_price.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val nullableFrontOfficeOptionsIconAdapter: JsonAdapter<FrontOfficeOptionsIcon?> =
      moshi.adapter(FrontOfficeOptionsIcon::class.java, emptySet(), "picto")

  /**
   * Uses the boxed Boolean type so that a JSON null for enabled can be read as a Kotlin null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enabled")

  /**
   * A null or absent items key gives a null list, which is distinct from an empty list decoded
   * from [].
   */
  private val nullableListOfModelOptionItemAdapter: JsonAdapter<List<ModelOptionItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelOptionItem::class.java), emptySet(), "items")

  private val nullableListOfModelOptionPropertyAdapter: JsonAdapter<List<ModelOptionProperty>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ModelOptionProperty::class.java), emptySet(), "properties")

  override fun toString(): String = StringBuilder(33)
      .append("GeneratedJsonAdapter(").append("ModelOption").append(')')
      .toString()

  override fun fromJson(reader: JsonReader): ModelOption {
    reader.beginObject()
    var id: Int? = null
    var title: String? = null
    var picto: FrontOfficeOptionsIcon? = null
    var startPriceLabel: String? = null
    var enabled: Boolean? = null
    var noPriceLabel: String? = null
    var items: List<ModelOptionItem>? = null
    var properties: List<ModelOptionProperty>? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null id throws here, while an absent id is only caught when the object is
        // built. With repeated keys, the last occurrence wins for every field.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> picto = nullableFrontOfficeOptionsIconAdapter.fromJson(reader)
        3 -> startPriceLabel = nullableStringAdapter.fromJson(reader)
        4 -> enabled = nullableBooleanAdapter.fromJson(reader)
        // The no_price key fills noPriceLabel, a String, not a Boolean flag.
        5 -> noPriceLabel = nullableStringAdapter.fromJson(reader)
        6 -> items = nullableListOfModelOptionItemAdapter.fromJson(reader)
        7 -> properties = nullableListOfModelOptionPropertyAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction waits until the whole object has been read. For example, {"title": "A"} fails
    // here with id missing, while every other field may stay null.
    return ModelOption(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        picto = picto,
        startPriceLabel = startPriceLabel,
        enabled = enabled,
        noPriceLabel = noPriceLabel,
        items = items,
        properties = properties
    )
  }

  override fun toJson(writer: JsonWriter, option: ModelOption?) {
    // A null option is rejected rather than written as JSON null, so nullable callers need
    // nullSafe().
    if (option == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, option.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, option.title)
    writer.name("picto")
    nullableFrontOfficeOptionsIconAdapter.toJson(writer, option.picto)
    writer.name("start_price_label")
    nullableStringAdapter.toJson(writer, option.startPriceLabel)
    writer.name("enabled")
    nullableBooleanAdapter.toJson(writer, option.enabled)
    // Writes noPriceLabel under no_price, the same key fromJson reads it from.
    writer.name("no_price")
    nullableStringAdapter.toJson(writer, option.noPriceLabel)
    writer.name("items")
    nullableListOfModelOptionItemAdapter.toJson(writer, option.items)
    writer.name("properties")
    nullableListOfModelOptionPropertyAdapter.toJson(writer, option.properties)
    writer.endObject()
  }
}
