/*
 * Converts between JSON and ModelAlert, whose id is a non-null Int. fromJson gathers the six known
 * keys into nullable locals and refuses to build an alert unless an id arrived; toJson writes the
 * six keys in a fixed order. It uses the same keys as ModelAlertJSONJsonAdapter but writes the id
 * exactly as stored, including a negative local one.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for [ModelAlert]; the id is required.
 */
internal class ModelAlertJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAlert>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "filters", "title",
      "description", "frequency", "push_alert")

  /**
   * The primitive int type, unlike the boxed one used where the id is optional.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableListOfModelFilterAdapter: JsonAdapter<List<ModelFilter>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelFilter::class.java), emptySet(), "filters")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableAlertFrequencyAdapter: JsonAdapter<AlertFrequency?> =
      moshi.adapter(AlertFrequency::class.java, emptySet(), "frequency")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "pushAlert")

  override fun fromJson(reader: JsonReader): ModelAlert {
    reader.beginObject()
    var id: Int? = null
    var filters: List<ModelFilter>? = null
    var title: String? = null
    var description: String? = null
    var frequency: AlertFrequency? = null
    var pushAlert: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> { id = intAdapter.fromJson(reader)
          // A JSON null id fails here instead of reaching the constructor.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        // The remaining fields are optional and stay null when absent.
        1 -> filters = nullableListOfModelFilterAdapter.fromJson(reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> frequency = nullableAlertFrequencyAdapter.fromJson(reader)
        5 -> pushAlert = nullableBooleanAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // id is still null only when the key never appeared, as in {"title":"A"}; missingProperty then
    // ends the read with an error, so no alert exists without an id.
    return ModelAlert(id ?: throw Util.missingProperty("id", "id", reader), filters, title, description, frequency, pushAlert)
  }

  override fun toJson(writer: JsonWriter, alert: ModelAlert?) {
    // A null alert is refused; wrap with nullSafe() to write null.
    if (alert == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to" +
          " write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // A plain int adapter is enough because alert.id can never be null.
    intAdapter.toJson(writer, alert.id)
    writer.name("filters")
    nullableListOfModelFilterAdapter.toJson(writer, alert.filters)
    writer.name("title")
    nullableStringAdapter.toJson(writer, alert.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, alert.description)
    writer.name("frequency")
    nullableAlertFrequencyAdapter.toJson(writer, alert.frequency)
    writer.name("push_alert")
    nullableBooleanAdapter.toJson(writer, alert.pushAlert)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity 32 is the length of "GeneratedJsonAdapter(ModelAlert)": 21 + 10 + 1.
    return buildString(32) { append("GeneratedJsonAdapter(").append("ModelAlert").append(')') }
  }
}
