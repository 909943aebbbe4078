/*
 * Converts ModelAccountResults to and from JSON with Moshi, binding snake_case keys such as
 * label_count and xiti to properties with different names. Each field is handled by a delegate
 * adapter that Moshi supplies when this adapter is constructed. fromJson reads keys in any order
 * into locals and records in a bitmask which parameters with defaults were seen. It then calls the
 * constructor directly or, if any of them were missing, calls the Kotlin defaults constructor
 * through reflection. toJson writes all ten keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.account

import eu.fenrifen.mbd.backend.models.ModelSort
import eu.fenrifen.mbd.backend.models.ModelXiti
import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModelAccountResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAccountResults>() {
  /**
   * The order of these keys fixes the indexes that selectName returns in fromJson, so adding or
   * reordering a name means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("offset", "limit", "current_type",
      "active_tool_bar", "classifieds", "nb_results", "label_count", "sorts", "sticky_multi_select",
      "xiti")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offset")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "currentType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "activeToolbar")

  private val listOfModelMyClassifiedAdapter: JsonAdapter<List<ModelMyClassified>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelMyClassified::class.java),
      emptySet(), "classifieds")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "nbResultsLabel")

  private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelSort::class.java), emptySet(),
      "sorts")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "stickyMultiSelect")

  private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java,
      emptySet(), "xitiParams")

  @Volatile
  private var constructorRef: Constructor<ModelAccountResults>? = null

  override fun fromJson(reader: JsonReader): ModelAccountResults {
    var offset: Int? = null
    var limit: Int? = null
    var currentType: String? = null
    // These two locals start at false and 0 only because they must be initialised. If their keys
    // are absent, the mask bit stays set and the constructor uses its own default instead.
    var activeToolbar: Boolean = false
    var classifieds: List<ModelMyClassified>? = null
    var nbResults: Int = 0
    var nbResultsLabel: String? = null
    var sorts: List<ModelSort>? = null
    var stickyMultiSelect: List<String>? = null
    var xitiParams: ModelXiti? = null
    // Each cleared bit marks a parameter with a default value that was read
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For the three required fields, a JSON null throws unexpectedNull at once, while an
        // absent key is only caught after the loop by missingProperty.
        0 -> offset = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset", "offset",
          reader)
        1 -> limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit",
          reader)
        2 -> currentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentType",
          "current_type", reader)
        3 -> {
          activeToolbar = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeToolbar",
            "active_tool_bar", reader)
          // Bits 3, 4, 5 and 7 match the constructor positions of activeToolbar, classifieds,
          // nbResults and sorts. Clearing 0x8 records that active_tool_bar was present.
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          classifieds = listOfModelMyClassifiedAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("classifieds", "classifieds", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          nbResults = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nbResults",
            "nb_results", reader)
          mask0 = mask0 and 0x20.inv()
        }
        // label_count, sticky_multi_select and xiti accept JSON null and carry no mask bit, so a
        // missing key just leaves them null.
        6 -> nbResultsLabel = nullableStringAdapter.fromJson(reader)
        7 -> {
          sorts = listOfModelSortAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sorts", "sorts",
            reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> stickyMultiSelect = nullableListOfStringAdapter.fromJson(reader)
        9 -> xitiParams = nullableModelXitiAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -185 is -1 with 0x8, 0x10, 0x20 and 0x80 cleared (0xB8 = 184), so all four defaultable keys
    // were read. This also means classifieds and sorts hold non-null values, which the casts below
    // rely on.
    if (mask0 == -185) {
      // All parameters with defaults were read, so the primary constructor is called directly
      return ModelAccountResults(
          offset = offset ?: throw Util.missingProperty("offset", "offset", reader),
          limit = limit ?: throw Util.missingProperty("limit", "limit", reader),
          currentType = currentType ?: throw Util.missingProperty("currentType", "current_type", reader),
          activeToolbar = activeToolbar,
          classifieds = classifieds as List<ModelMyClassified>,
          nbResults = nbResults,
          nbResultsLabel = nbResultsLabel,
          sorts = sorts as List<ModelSort>,
          stickyMultiSelect = stickyMultiSelect,
          xitiParams = xitiParams
      )
    }
    // Otherwise the synthetic defaults constructor is called reflectively with the mask
    val localConstructor: Constructor<ModelAccountResults> = this.constructorRef
        ?: ModelAccountResults::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
            List::class.java, Int::class.javaPrimitiveType, String::class.java, List::class.java,
            List::class.java, ModelXiti::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: with sorts missing, mask0 is -1 & ~0x38 = -57. Bit 7 stays set, so the constructor
    // ignores the null passed for sorts and applies its default. The final null fills the
    // DefaultConstructorMarker slot.
    return localConstructor.newInstance(
        offset ?: throw Util.missingProperty("offset", "offset", reader),
        limit ?: throw Util.missingProperty("limit", "limit", reader),
        currentType ?: throw Util.missingProperty("currentType", "current_type", reader),
        activeToolbar,
        classifieds,
        nbResults,
        nbResultsLabel,
        sorts,
        stickyMultiSelect,
        xitiParams,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelAccountResults?) {
    // A null value throws IllegalArgumentException; wrap this adapter with nullSafe() to write
    // JSON null instead.
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    // Every key is written in the same order as options, and the nullable properties are handed to
    // their adapters even when null.
    writer.beginObject()
    writer.name("offset")
    intAdapter.toJson(writer, value.offset)
    writer.name("limit")
    intAdapter.toJson(writer, value.limit)
    writer.name("current_type")
    stringAdapter.toJson(writer, value.currentType)
    writer.name("active_tool_bar")
    booleanAdapter.toJson(writer, value.activeToolbar)
    writer.name("classifieds")
    listOfModelMyClassifiedAdapter.toJson(writer, value.classifieds)
    writer.name("nb_results")
    intAdapter.toJson(writer, value.nbResults)
    writer.name("label_count")
    nullableStringAdapter.toJson(writer, value.nbResultsLabel)
    writer.name("sorts")
    listOfModelSortAdapter.toJson(writer, value.sorts)
    writer.name("sticky_multi_select")
    nullableListOfStringAdapter.toJson(writer, value.stickyMultiSelect)
    writer.name("xiti")
    nullableModelXitiAdapter.toJson(writer, value.xitiParams)
    writer.endObject()
  }

  /**
   * The capacity of 41 only presizes the builder; the result is
   * GeneratedJsonAdapter(ModelAccountResults).
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ModelAccountResults").append(')')
  }
}
