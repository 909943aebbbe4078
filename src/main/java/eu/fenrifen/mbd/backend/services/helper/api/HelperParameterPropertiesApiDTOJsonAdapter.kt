/*
 * Reads and writes HelperParameterPropertiesApiDTO as a JSON object with Moshi. fromJson walks the
 * object's names once, matches each against options and hands the value to the adapter built for
 * that field's type, then builds the DTO. Names that never appear leave their field null. toJson
 * writes all six names in a fixed order through the same adapters. The adapters are created once
 * in the constructor from the supplied Moshi and shared by both directions.
 */
package eu.fenrifen.mbd.backend.services.helper.api

import cell.CellStyle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HelperParameterPropertiesApiDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HelperParameterPropertiesApiDTO>() {
  /**
   * The position of each name here is the index selectName returns, so this order must match the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("size", "weight", "align",
      "content", "asterisk", "color")

  private val nullableParameterItemPropertySizeAdapter: JsonAdapter<CellStyle?> = moshi.adapter(CellStyle::class.java,
      emptySet(), "size")

  /**
   * One String adapter serves weight, align, content and color.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "weight")

  private val nullableHelperParameterPropertyAsteriskApiDTOAdapter: JsonAdapter<HelperParameterPropertyAsteriskApiDTO?> = moshi.adapter(HelperParameterPropertyAsteriskApiDTO::class.java,
      emptySet(), "asterisk")

  override fun fromJson(reader: JsonReader): HelperParameterPropertiesApiDTO {
    var size: CellStyle? = null
    var weight: String? = null
    var align: String? = null
    var content: String? = null
    var asterisk: HelperParameterPropertyAsteriskApiDTO? = null
    var color: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> size = nullableParameterItemPropertySizeAdapter.fromJson(reader)
        1 -> weight = nullableStringAdapter.fromJson(reader)
        2 -> align = nullableStringAdapter.fromJson(reader)
        3 -> content = nullableStringAdapter.fromJson(reader)
        4 -> asterisk = nullableHelperParameterPropertyAsteriskApiDTOAdapter.fromJson(reader)
        5 -> color = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return HelperParameterPropertiesApiDTO(
        size = size,
        weight = weight,
        align = align,
        content = content,
        asterisk = asterisk,
        color = color
        )
  }

  override fun toJson(writer: JsonWriter, value_: HelperParameterPropertiesApiDTO?) {
    if (value_ == null) {
      // The adapter does not accept null itself, so a null DTO stops here before anything is
      // written.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("size")
    nullableParameterItemPropertySizeAdapter.toJson(writer, value_.size)
    writer.name("weight")
    nullableStringAdapter.toJson(writer, value_.weight)
    writer.name("align")
    nullableStringAdapter.toJson(writer, value_.align)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("asterisk")
    nullableHelperParameterPropertyAsteriskApiDTOAdapter.toJson(writer, value_.asterisk)
    writer.name("color")
    nullableStringAdapter.toJson(writer, value_.color)
    writer.endObject()
  }

  public override fun toString(): String {
    val sb = 53
    return StringBuilder(sb).append("GeneratedJsonAdapter(").append("HelperParameterPropertiesApiDTO").append(')').toString()
  }
}
