/*
 * Converts ModelClassifiedDraft.JsonModel to and from JSON with Moshi, handing each member to a
 * per-type adapter that is resolved once in the constructor. Reading collects values into locals
 * key by key, so keys may come in any order and unknown ones are skipped, and then builds the
 * model. Writing emits all eight keys in a fixed order. The JSON names count_images, account_users
 * and images feed countImages, contacts and editImages.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft.JsonModel
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemRequest

class ModelClassifiedDraft_JsonModelJsonAdapter(moshi: Moshi) : JsonAdapter<JsonModel>() {
  /**
   * Positions in this list must match the when branches in fromJson, because selectName returns a
   * name's index here; reordering one without the other sends values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rubricId", "type",
      "count_images", "address", "properties", "account_users", "images", "options")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "rubricId")

  private val catalogTypeAdapter: JsonAdapter<CatalogType> = moshi.adapter<CatalogType>(CatalogType::class.java,
      emptySet(), "type")

  private val modelAddressAdapter: JsonAdapter<ModelAddress> = moshi.adapter<ModelAddress>(ModelAddress::class.java,
      emptySet(), "address")

  /**
   * The values are typed Any, so Moshi's object adapter decodes them into maps, lists, strings,
   * booleans and doubles; {"rooms": 3} yields 3.0.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter<Map<String, Any>?>(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "properties")

  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter<List<Int>?>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "contacts")

  /**
   * JSON object keys are strings, so the Int keys are parsed from the names: {"0": "a.jpg"}
   * becomes a map from 0 to "a.jpg".
   */
  private val nullableMapOfIntStringAdapter: JsonAdapter<Map<Int, String>?> =
      moshi.adapter<Map<Int, String>?>(Types.newParameterizedType(Map::class.java,
      Int::class.javaObjectType, String::class.java), emptySet(), "editImages")

  private val nullableListOfModelOptionItemRequestAdapter: JsonAdapter<List<ModelOptionItemRequest>?>
      = moshi.adapter<List<ModelOptionItemRequest>?>(Types.newParameterizedType(List::class.java,
      ModelOptionItemRequest::class.java), emptySet(), "options")

  override fun fromJson(reader: JsonReader): JsonModel {
    var rubricId: Int? = null
    var type: CatalogType? = null
    var countImages: Int? = null
    var address: ModelAddress? = null
    var properties: Map<String, Any>? = null
    var accountUsers: List<Int>? = null
    var images: Map<Int, String>? = null
    var optionItems: List<ModelOptionItemRequest>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required key that is present but null throws at once, naming both the Kotlin property
        // and the JSON key; a repeated key overwrites the earlier value.
        0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId",
            "rubricId", reader)
        1 -> type = catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "type", reader)
        2 -> countImages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countImages",
            "count_images", reader)
        3 -> address = modelAddressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        // Optional members end up null both when absent and when explicitly null, so the model
        // cannot tell these apart.
        4 -> properties = nullableMapOfStringAnyAdapter.fromJson(reader)
        5 -> accountUsers = nullableListOfIntAdapter.fromJson(reader)
        6 -> images = nullableMapOfIntStringAdapter.fromJson(reader)
        7 -> optionItems =
            nullableListOfModelOptionItemRequestAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName leaves the value pending, so skipValue must follow to leave the reader
          // positioned at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys that never appeared are reported here through missingProperty, separately from
    // the explicit-null error; both throw JsonDataException.
    return JsonModel(
        rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubricId", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        countImages = countImages ?: throw Util.missingProperty("countImages", "count_images",
            reader),
        address = address ?: throw Util.missingProperty("address", "address", reader),
        properties = properties,
        contacts = accountUsers,
        editImages = images,
        options = optionItems
    )
  }

  override fun toJson(writer: JsonWriter, value_: JsonModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rubricId")
    intAdapter.toJson(writer, value_.rubricId)
    writer.name("type")
    catalogTypeAdapter.toJson(writer, value_.type)
    writer.name("count_images")
    intAdapter.toJson(writer, value_.countImages)
    writer.name("address")
    modelAddressAdapter.toJson(writer, value_.address)
    // Null members are still handed to their adapters after their names; the writer's
    // serializeNulls setting decides whether they appear in the output.
    writer.name("properties")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.properties)
    writer.name("account_users")
    nullableListOfIntAdapter.toJson(writer, value_.contacts)
    writer.name("images")
    nullableMapOfIntStringAdapter.toJson(writer, value_.editImages)
    writer.name("options")
    nullableListOfModelOptionItemRequestAdapter.toJson(writer, value_.options)
    writer.endObject()
  }

  /**
   * The capacity 52 is the exact result length: 21 for the prefix and opening parenthesis, 30 for
   * the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ModelClassifiedDraft.JsonModel").append(')')
    }
}
