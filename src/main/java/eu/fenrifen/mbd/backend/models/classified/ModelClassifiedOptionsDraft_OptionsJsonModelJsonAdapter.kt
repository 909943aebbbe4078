/*
 * Converts OptionsJsonModel to and from a JSON object using Moshi adapters that are looked up once
 * per adapter instance. Reading matches each key against a fixed name table, whose position picks
 * the when branch, and skips unknown keys. It rejects an explicit null for a non-null property
 * while reading, and rejects a missing required key once the object has ended. Writing emits all
 * eight keys in a fixed order under their wire names. The three nullable properties may be absent
 * or null.
 */
package eu.fenrifen.mbd.backend.models.classified

import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ModelAddress
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class ModelClassifiedOptionsDraft_OptionsJsonModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelClassifiedOptionsDraft.OptionsJsonModel>() {
  /**
   * These are JSON key names, not Kotlin names. Their positions 0 to 7 must match the branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rubricId", "type",
      "count_images", "address", "properties", "account_users", "images", "isForCreation")

  /**
   * Shared by rubricId and countImages.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "rubricId")

  private val catalogTypeAdapter: JsonAdapter<CatalogType> =
      moshi.adapter(CatalogType::class.java, emptySet(), "type")

  private val modelAddressAdapter: JsonAdapter<ModelAddress> =
      moshi.adapter(ModelAddress::class.java, emptySet(), "address")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "properties")

  /**
   * javaObjectType gives the boxed Integer, since generic collection elements cannot be
   * primitives; the same holds for the map keys below.
   */
  private val nullableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "contacts")

  private val nullableMapOfIntStringAdapter: JsonAdapter<Map<Int, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType,
      String::class.java), emptySet(), "editImages")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isForCreation")

  /**
   * A null local means the key has not been seen yet. If a key repeats, the last value wins.
   */
  override fun fromJson(reader: JsonReader): ModelClassifiedOptionsDraft.OptionsJsonModel {
    var rubricId: Int? = null
    var type: CatalogType? = null
    var countImages: Int? = null
    var address: ModelAddress? = null
    var properties: Map<String, Any>? = null
    var contacts: List<Int>? = null
    var editImages: Map<Int, String>? = null
    var isForCreation: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 when the key is not listed.
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping both the name and its value keeps the reader positioned on the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required property throws JsonDataException, naming both
          // the Kotlin property and the JSON key.
          rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId",
              "rubricId", reader)
        }
        1 -> {
          type = catalogTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        2 -> {
          countImages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countImages",
              "count_images", reader)
        }
        3 -> {
          address = modelAddressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
              "address", reader)
        }
        4 -> {
          // For nullable properties, a JSON null and an absent key both leave null.
          properties = nullableMapOfStringAnyAdapter.fromJson(reader)
        }
        5 -> {
          contacts = nullableListOfIntAdapter.fromJson(reader)
        }
        6 -> {
          editImages = nullableMapOfIntStringAdapter.fromJson(reader)
        }
        7 -> {
          isForCreation = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("isForCreation", "isForCreation", reader)
        }
      }
    }
    reader.endObject()
    // A required key that never appeared throws JsonDataException. This can only be checked after
    // the whole object has been read.
    rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubricId", reader)
    type = type ?: throw Util.missingProperty("type", "type", reader)
    countImages = countImages ?: throw Util.missingProperty("countImages", "count_images", reader)
    address = address ?: throw Util.missingProperty("address", "address", reader)
    isForCreation = isForCreation ?: throw Util.missingProperty("isForCreation", "isForCreation",
        reader)
    return ModelClassifiedOptionsDraft.OptionsJsonModel(
        rubricId = rubricId,
        type = type,
        countImages = countImages,
        address = address,
        properties = properties,
        contacts = contacts,
        editImages = editImages,
        isForCreation = isForCreation
    )
  }

  /**
   * A null value throws. Callers that need to write null must use a nullSafe() wrapper.
   */
  override fun toJson(writer: JsonWriter, value: ModelClassifiedOptionsDraft.OptionsJsonModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rubricId")
    intAdapter.toJson(writer, value.rubricId)
    writer.name("type")
    catalogTypeAdapter.toJson(writer, value.type)
    writer.name("count_images")
    intAdapter.toJson(writer, value.countImages)
    writer.name("address")
    modelAddressAdapter.toJson(writer, value.address)
    // Nullable properties still get their name written. The value goes through the nullable
    // adapter, so null is passed on to the writer.
    writer.name("properties")
    nullableMapOfStringAnyAdapter.toJson(writer, value.properties)
    writer.name("account_users")
    nullableListOfIntAdapter.toJson(writer, value.contacts)
    writer.name("images")
    nullableMapOfIntStringAdapter.toJson(writer, value.editImages)
    writer.name("isForCreation")
    booleanAdapter.toJson(writer, value.isForCreation)
    writer.endObject()
  }

  /**
   * The 66 is only the initial buffer capacity.
   */
  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(")
      append("ModelClassifiedOptionsDraft.OptionsJsonModel")
      append(')')
  }
}
