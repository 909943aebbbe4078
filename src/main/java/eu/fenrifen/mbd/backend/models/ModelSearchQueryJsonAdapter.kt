/*
 * Reads and writes ModelSearchQuery as a JSON object with the keys location, sort, filters, page
 * and limit, using a Moshi adapter for each property type. fromJson accepts the keys in any order,
 * skips unknown ones, and rejects an explicit null for filters, page or limit. A bitmask records
 * which of those three keys appeared. When all three appear, the primary constructor is called
 * directly; otherwise the Kotlin default-argument constructor is found once by reflection, cached,
 * and fills in the missing values from the class defaults. toJson writes the five keys in a fixed
 * order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import form.FieldValue
import app.adoption.LocationLabel
import java.lang.reflect.Constructor

class ModelSearchQueryJsonAdapter(moshi: Moshi) : JsonAdapter<ModelSearchQuery>() {
  /**
   * The position of each name here is the index selectName returns, 0 for location through 4 for
   * limit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("location", "sort", "filters",
      "page", "limit")

  private val nullableModelSearchLocationAdapter: JsonAdapter<LocationLabel?> =
      moshi.adapter(LocationLabel::class.java, emptySet(), "location")

  private val nullableModelSortAdapter: JsonAdapter<ModelSort?> = moshi.adapter(ModelSort::class.java,
      emptySet(), "sort")

  private val linkedHashMapOfModelFilterParameterValueTypeAdapter:
      JsonAdapter<LinkedHashMap<ModelFilter, FieldValue>> =
      moshi.adapter(Types.newParameterizedType(LinkedHashMap::class.java,
      ModelFilter::class.java, FieldValue::class.java), emptySet(), "filters")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "page")

  /**
   * Volatile makes a constructor cached by one thread visible to the others; if two threads race,
   * both just look it up.
   */
  @Volatile
  private var constructorRef: Constructor<ModelSearchQuery>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ModelSearchQuery").append(')')
  }

  override fun fromJson(reader: JsonReader): ModelSearchQuery {
    var location: LocationLabel? = null
    var sort: ModelSort? = null
    var filters: LinkedHashMap<ModelFilter, FieldValue>? = null
    // These zeros are only placeholders; when a key is missing, its mask bit stays set and the
    // constructor uses the class default instead.
    var page: Int? = 0
    var limit: Int? = 0
    // Every bit starts set, meaning "use the default"; bits 2, 3 and 4 stand for filters, page and
    // limit and are cleared when that key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> location = nullableModelSearchLocationAdapter.fromJson(reader)
        1 -> sort = nullableModelSortAdapter.fromJson(reader)
        2 -> {
          filters = linkedHashMapOfModelFilterParameterValueTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "filters", "filters", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is every bit set except 2, 3 and 4, so all three keys were read; JSON without
    // "limit" leaves mask 0xfffffff3 and takes the reflective path, where limit becomes 55.
    if (mask0 == 0xffffffe3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ModelSearchQuery(
          location = location,
          sort = sort,
          filters = filters!!,
          page = page!!,
          limit = limit!!
      )
    }
    // The parameters are the five properties, then the int mask, then the marker, matching the
    // constructor Kotlin adds for default arguments.
    val constructorRef = this.constructorRef ?:
        ModelSearchQuery::class.java.getDeclaredConstructor(LocationLabel::class.java,
        ModelSort::class.java, LinkedHashMap::class.java, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // filters may still be null here, but its mask bit then tells the constructor to use the
    // empty-map default.
    return constructorRef.newInstance(
        location,
        sort,
        filters,
        page,
        limit,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelSearchQuery?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    nullableModelSearchLocationAdapter.toJson(writer, value.location)
    writer.name("sort")
    nullableModelSortAdapter.toJson(writer, value.sort)
    writer.name("filters")
    linkedHashMapOfModelFilterParameterValueTypeAdapter.toJson(writer, value.filters)
    writer.name("page")
    intAdapter.toJson(writer, value.page)
    writer.name("limit")
    intAdapter.toJson(writer, value.limit)
    writer.endObject()
  }
}
