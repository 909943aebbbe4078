/*
 * Reads and writes ModelFilterWrapper as a JSON object with a single optional "filters" key. Each
 * element goes to whatever adapter the Moshi instance supplies for ModelFilter. A missing key and
 * a JSON null both leave filters null, and every other key is skipped.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelFilterWrapperJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelFilterWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("filters")

  /**
   * The parameterized List<ModelFilter> type keeps the element type that a plain List class would
   * lose. The adapter is looked up once, when this adapter is built.
   */
  private val nullableListOfModelFilterAdapter: JsonAdapter<List<ModelFilter>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelFilter::class.java), emptySet(),
      "filters")

  override fun fromJson(reader: JsonReader): ModelFilterWrapper {
    var filters: List<ModelFilter>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "filters" repeats, the later list replaces the earlier one.
        0 -> filters = nullableListOfModelFilterAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelFilterWrapper(
        filters = filters
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelFilterWrapper?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("filters")
    // With a null list, the name is followed by null only when the writer serializes nulls;
    // otherwise the writer drops the name.
    nullableListOfModelFilterAdapter.toJson(writer, value.filters)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ModelFilterWrapper").append(')')
  }
}
