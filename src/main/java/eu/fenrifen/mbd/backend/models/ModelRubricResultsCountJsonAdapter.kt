/*
 * Converts ModelRubricResultsCount to and from a JSON object with two fields. fromJson reads
 * rubric_id and ads_count in any order through one shared Int adapter and skips unknown names. It
 * builds the count only when both fields are present and non-null. toJson writes both keys in a
 * fixed order and rejects a null count.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelRubricResultsCountJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRubricResultsCount>() {
  /**
   * In the selectName result, index 0 is rubric_id and index 1 is ads_count.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rubric_id", "ads_count")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rubricId")

  override fun fromJson(reader: JsonReader): ModelRubricResultsCount {
    reader.beginObject()
    var rubricId: Int? = null
    var adsCount: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId",
            "rubric_id", reader)
        // A repeated key keeps its last value.
        1 -> adsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adsCount",
            "ads_count", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"rubric_id":4} throws missingProperty for ads_count here, while
    // {"rubric_id":4,"ads_count":null} has already failed inside the loop.
    return ModelRubricResultsCount(
        rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
        adsCount = adsCount ?: throw Util.missingProperty("adsCount", "ads_count", reader)
    )
  }

  override fun toJson(writer: JsonWriter, count: ModelRubricResultsCount?) {
    if (count == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rubric_id")
    intAdapter.toJson(writer, count.rubricId)
    writer.name("ads_count")
    intAdapter.toJson(writer, count.adsCount)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ModelRubricResultsCount").append(')')
    }
}
