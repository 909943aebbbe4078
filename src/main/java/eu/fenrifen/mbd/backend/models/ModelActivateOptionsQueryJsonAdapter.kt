/*
 * Reads and writes ModelActivateOptionsQuery as a JSON object with the keys classifiedIds,
 * options, filters and all. fromJson walks the object once and matches each key against the
 * precomputed options table. It hands each value to one of four per-type adapters, which are built
 * from the Moshi instance at construction. toJson writes the same four keys in a fixed order
 * through the same adapters. classifiedIds and options must be present and non-null, while filters
 * and all may be absent or null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelActivateOptionsQueryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelActivateOptionsQuery>() {
  /**
   * The position of each name here is the branch number matched in fromJson, so reordering these
   * strings means reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("classifiedIds", "options",
      "filters", "all")

  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
      "classifiedIds")

  private val mapOfIntIntAdapter: JsonAdapter<Map<Int, Int>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, Int::class.javaObjectType),
      emptySet(), "options")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(),
      "filters")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "all")

  override fun fromJson(reader: JsonReader): ModelActivateOptionsQuery {
    var classifiedIds: List<Int>? = null
    var options_: Map<Int, Int>? = null
    var filters: Map<String, String>? = null
    var all: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key that is not in the table, and such keys are skipped with
      // their values, so extra fields in the payload are ignored.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for this required key throws here, whereas an absent key is caught
        // only after endObject.
        0 -> classifiedIds = this.listOfIntAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
        1 -> options_ = this.mapOfIntIntAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("options_", "options", reader)
        2 -> filters = this.nullableMapOfStringStringAdapter.fromJson(reader)
        3 -> all = this.nullableBooleanAdapter.fromJson(reader)
      }

    }
    reader.endObject()
    // A required key that never appeared leaves its local null, while a repeated key simply
    // overwrites the earlier value.
    if (classifiedIds == null) {
      throw Util.missingProperty("classifiedIds", "classifiedIds", reader)
    }
    if (options_ == null) {
      throw Util.missingProperty("options_", "options", reader)
    }
    return ModelActivateOptionsQuery(classifiedIds, options_, filters, all)
  }

  override fun toJson(writer: JsonWriter, value_: ModelActivateOptionsQuery?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classifiedIds")
    this.listOfIntAdapter.toJson(writer, value_.classifiedIds)
    writer.name("options")
    this.mapOfIntIntAdapter.toJson(writer, value_.options)
    writer.name("filters")
    this.nullableMapOfStringStringAdapter.toJson(writer, value_.filters)
    writer.name("all")
    this.nullableBooleanAdapter.toJson(writer, value_.all)
    writer.endObject()
  }

  override fun toString(): String {
    val s = StringBuilder(47)
    return s.append("GeneratedJsonAdapter(").append("ModelActivateOptionsQuery")
        .append(')').toString()
  }
}
