/*
 * Converts XitiHeaderApiDTO to and from a JSON object with keys name, chapter1, chapter2 and
 * chapter3, using one shared String adapter for all four. Reading accepts the keys in any order,
 * ignores keys it does not know and leaves missing ones null. Writing emits the four keys in that
 * fixed order.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class XitiHeaderApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<XitiHeaderApiDTO>() {
  /**
   * selectName returns the index in this list, so name is 0 and chapter3 is 3; the when branches
   * depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "chapter1", "chapter2",
      "chapter3")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun fromJson(reader: JsonReader): XitiHeaderApiDTO {
    reader.beginObject()
    var name: String? = null
    var chapter1: String? = null
    var chapter2: String? = null
    var chapter3: String? = null
    // Each pass consumes one name and its value, and a repeated key replaces the value stored
    // before it.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> chapter1 = nullableStringAdapter.fromJson(reader)
        2 -> chapter2 = nullableStringAdapter.fromJson(reader)
        3 -> chapter3 = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return XitiHeaderApiDTO(
      name = name,
      chapter1 = chapter1,
      chapter2 = chapter2,
      chapter3 = chapter3
    )
  }

  override fun toJson(writer: JsonWriter, dto: XitiHeaderApiDTO?) {
    // Writing null is refused with an exception; wrap the adapter with nullSafe to allow it.
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, dto.name)
    writer.name("chapter1")
    nullableStringAdapter.toJson(writer, dto.chapter1)
    writer.name("chapter2")
    nullableStringAdapter.toJson(writer, dto.chapter2)
    writer.name("chapter3")
    nullableStringAdapter.toJson(writer, dto.chapter3)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("XitiHeaderApiDTO").append(')')
  }
}
