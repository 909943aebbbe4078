/*
 * Reads and writes HelperParameterPropertyAsteriskApiDTO as a JSON object with Moshi, in the same
 * way as the properties adapter. fromJson matches each name against options, decodes the value
 * with the adapter for its type and skips unknown names. toJson writes color, then display. Names
 * that never appear leave their field null.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HelperParameterPropertyAsteriskApiDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HelperParameterPropertyAsteriskApiDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("color", "display")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "color")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null can be read as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "display")

  override fun fromJson(reader: JsonReader): HelperParameterPropertyAsteriskApiDTO {
    var color: String? = null
    var display: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for color, 1 for display and -1 for any other name.
      when (reader.selectName(options)) {
        0 -> color = nullableStringAdapter.fromJson(reader)
        1 -> display = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HelperParameterPropertyAsteriskApiDTO(
        color = color,
        display = display
        )
  }

  override fun toJson(writer: JsonWriter, value_: HelperParameterPropertyAsteriskApiDTO?) {
    // Null DTOs are rejected here rather than written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.name("display")
    nullableBooleanAdapter.toJson(writer, value_.display)
    writer.endObject()
  }

  public override fun toString(): String {
    val sb = 59
    return StringBuilder(sb).append("GeneratedJsonAdapter(").append("HelperParameterPropertyAsteriskApiDTO").append(')').toString()
  }
}
