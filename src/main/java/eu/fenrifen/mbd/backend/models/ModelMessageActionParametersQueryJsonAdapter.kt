/*
 * Reads and writes ModelMessageActionParametersQuery as a JSON object. The object has a required
 * int list "classifiedResponseIds", a required boolean "all", an optional nested "filters" object
 * and an optional "sort" string. Each field has its own Moshi adapter. The filters adapter reaches
 * ModelMessageActionFiltersJsonAdapter through Moshi, so its rules on required strings apply to
 * the nested object. Reading skips unknown keys and builds the model after endObject.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelMessageActionParametersQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelMessageActionParametersQuery>() {
  private val options: JsonReader.Options =
          JsonReader.Options.of("classifiedResponseIds", "all", "filters", "sort")

  /**
   * Integer's object class is used because list elements are boxed; a primitive int class cannot
   * be a type argument.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
          moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
          "classifiedResponseIds")

  /**
   * Moshi's Boolean adapter for this class reads a plain JSON boolean.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
          moshi.adapter(Boolean::class.java, emptySet(), "all")

  private val nullableModelMessageActionFiltersAdapter: JsonAdapter<ModelMessageActionFilters?> =
          moshi.adapter(ModelMessageActionFilters::class.java, emptySet(), "filters")

  private val nullableStringAdapter: JsonAdapter<String?> =
          moshi.adapter(String::class.java, emptySet(), "sort")

  override fun toString(): String = buildString(55) {
    append("GeneratedJsonAdapter(").append("ModelMessageActionParametersQuery").append(')')
  }

  override fun fromJson(reader: JsonReader): ModelMessageActionParametersQuery {
    var classifiedResponseIds: List<Int>? = null
    var all: Boolean? = null
    var filters: ModelMessageActionFilters? = null
    var sort: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null throws here. An empty list [] is accepted.
        0 -> classifiedResponseIds = listOfIntAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("classifiedResponseIds",
              "classifiedResponseIds", reader)
        1 -> all = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("all", "all", reader)
        // Null or absent filters stay null, but a present object must pass the nested adapter's
        // own required-field checks.
        2 -> filters = nullableModelMessageActionFiltersAdapter.fromJson(reader)
        3 -> sort = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"classifiedResponseIds":[3,5],"all":false} yields null filters and null sort, and
    // {"all":true} throws for missing classifiedResponseIds.
    return ModelMessageActionParametersQuery(
        classifiedResponseIds = classifiedResponseIds ?: throw Util.missingProperty("classifiedResponseIds", "classifiedResponseIds", reader),
        all = all ?: throw Util.missingProperty("all", "all", reader),
        filters = filters,
        sort = sort
    )
  }

  /**
   * Keys are written in table order, with filters nested via its own adapter.
   */
  override fun toJson(writer: JsonWriter, value: ModelMessageActionParametersQuery?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classifiedResponseIds")
    listOfIntAdapter.toJson(writer, value.classifiedResponseIds)
    writer.name("all")
    booleanAdapter.toJson(writer, value.all)
    writer.name("filters")
    nullableModelMessageActionFiltersAdapter.toJson(writer, value.filters)
    writer.name("sort")
    nullableStringAdapter.toJson(writer, value.sort)
    writer.endObject()
  }
}
