/*
 * Reads and writes XitiApiDTO as a JSON object with keys "data" and "header", handing each value
 * to the adapter Moshi supplies for that nested type. Reading accepts the names in any order,
 * keeps the last value for a repeated key and leaves a missing key null. Writing emits both keys
 * in the fixed order data, then header.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class XitiApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<XitiApiDTO>() {
  /**
   * selectName returns a name's position in this list, so 0 means "data" and 1 means "header";
   * reordering the list breaks the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "header")

  private val nullableXitiDataApiDTOAdapter: JsonAdapter<XitiDataApiDTO?> =
      moshi.adapter(XitiDataApiDTO::class.java, emptySet(), "data")

  private val nullableXitiHeaderApiDTOAdapter: JsonAdapter<XitiHeaderApiDTO?> =
      moshi.adapter(XitiHeaderApiDTO::class.java, emptySet(), "header")

  override fun fromJson(reader: JsonReader): XitiApiDTO {
    reader.beginObject()
    var data: XitiDataApiDTO? = null
    var header: XitiHeaderApiDTO? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableXitiDataApiDTOAdapter.fromJson(reader)
        1 -> header = nullableXitiHeaderApiDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return XitiApiDTO(
      data = data,
      header = header
    )
  }

  override fun toJson(writer: JsonWriter, dto: XitiApiDTO?) {
    // A null DTO throws instead of being written as JSON null; nullable uses need the adapter
    // wrapped with nullSafe.
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableXitiDataApiDTOAdapter.toJson(writer, dto.data)
    writer.name("header")
    nullableXitiHeaderApiDTOAdapter.toJson(writer, dto.header)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("XitiApiDTO").append(')')
  }
}
