/*
 * Converts between JSON and ModelAlertJSON, the wire form of an alert whose id may be null.
 * fromJson fills six nullable locals from whichever known keys appear, skips all others, then
 * builds the object; toJson writes all six keys in a fixed order. Unlike ModelAlertJsonAdapter, a
 * missing or null id is accepted here, which is how ModelAlert.Adapter can send a negative local
 * id as null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for [ModelAlertJSON].
 */
internal class ModelAlertJSONJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAlertJSON>() {
  /**
   * The key is push_alert, as ModelAlertJsonAdapter reads it. The branch numbers in fromJson
   * follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "filters", "title",
      "description", "frequency", "push_alert")

  /**
   * The boxed Integer type lets id be read and written as JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * Built from the parameterized type List<ModelFilter>, so each array element goes through the
   * adapter Moshi holds for ModelFilter.
   */
  private val nullableListOfModelFilterAdapter: JsonAdapter<List<ModelFilter>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelFilter::class.java), emptySet(), "filters")

  /**
   * Shared by title and description.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableAlertFrequencyAdapter: JsonAdapter<AlertFrequency?> =
      moshi.adapter(AlertFrequency::class.java, emptySet(), "frequency")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "pushAlert")

  override fun fromJson(reader: JsonReader): ModelAlertJSON {
    reader.beginObject()
    var id: Int? = null
    var filters: List<ModelFilter>? = null
    var title: String? = null
    var description: String? = null
    var frequency: AlertFrequency? = null
    var pushAlert: Boolean? = null
    while (reader.hasNext()) {
      // The branch number is the key's index in options; for example "frequency" selects 4.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys lose both name and value so the loop can continue.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> filters = nullableListOfModelFilterAdapter.fromJson(reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> frequency = nullableAlertFrequencyAdapter.fromJson(reader)
        5 -> pushAlert = nullableBooleanAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Keys that never appeared stay null; {"title":"A"} yields an object with only title set.
    return ModelAlertJSON(id, filters, title, description, frequency, pushAlert)
  }

  override fun toJson(writer: JsonWriter, json: ModelAlertJSON?) {
    // A null value is refused; callers need nullSafe() to write null.
    if (json == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write" +
          " nullable values.")
    }
    writer.beginObject()
    // Keys are written in the options order, and null values follow the writer's null setting.
    writer.name("id")
    nullableIntAdapter.toJson(writer, json.id)
    writer.name("filters")
    nullableListOfModelFilterAdapter.toJson(writer, json.filters)
    writer.name("title")
    nullableStringAdapter.toJson(writer, json.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, json.description)
    writer.name("frequency")
    nullableAlertFrequencyAdapter.toJson(writer, json.frequency)
    writer.name("push_alert")
    nullableBooleanAdapter.toJson(writer, json.pushAlert)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity 36 is the length of "GeneratedJsonAdapter(ModelAlertJSON)": 21 + 14 + 1.
    return buildString(36) { append("GeneratedJsonAdapter(").append("ModelAlertJSON").append(')') }
  }
}
