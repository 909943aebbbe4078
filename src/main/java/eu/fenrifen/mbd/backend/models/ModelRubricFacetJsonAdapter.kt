/*
 * Converts ModelRubricFacet to and from a JSON object with the keys rubric_id, title,
 * property_code and value. fromJson walks the object and matches each name against options. It
 * stores each value in a local nullable and builds the facet only after endObject, so the order of
 * fields in the input does not matter. An explicit JSON null fails at once, an absent field fails
 * at construction, and unknown names are skipped. toJson writes all four keys in a fixed order
 * through the same two shared adapters.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelRubricFacetJsonAdapter(moshi: Moshi) : JsonAdapter<ModelRubricFacet>() {
  /**
   * The order here sets the indices that selectName returns: 0 is rubric_id, 1 is title, 2 is
   * property_code and 3 is value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rubric_id", "title",
      "property_code", "value")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rubricId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun fromJson(reader: JsonReader): ModelRubricFacet {
    reader.beginObject()
    var rubricId: Int? = null
    var title: String? = null
    var propertyCode: String? = null
    var value: Int? = null
    while (reader.hasNext()) {
      // If a name repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> rubricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rubricId",
            "rubric_id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> propertyCode = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("propertyCode", "property_code", reader)
        3 -> value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"rubric_id":5,"title":"A","value":2} has no property_code, so it throws here.
    return ModelRubricFacet(
        rubricId = rubricId ?: throw Util.missingProperty("rubricId", "rubric_id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        propertyCode = propertyCode ?: throw Util.missingProperty("propertyCode", "property_code",
            reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, facet: ModelRubricFacet?) {
    if (facet == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rubric_id")
    intAdapter.toJson(writer, facet.rubricId)
    writer.name("title")
    stringAdapter.toJson(writer, facet.title)
    writer.name("property_code")
    stringAdapter.toJson(writer, facet.propertyCode)
    writer.name("value")
    intAdapter.toJson(writer, facet.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ModelRubricFacet").append(')')
    }
}
