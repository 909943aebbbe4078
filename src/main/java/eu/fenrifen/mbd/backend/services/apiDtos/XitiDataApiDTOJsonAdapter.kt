/*
 * Converts XitiDataApiDTO to and from a JSON object keyed "5" through "20". Reading takes the
 * object's names in whatever order they arrive and matches each against one options table. It
 * fills one local variable per key and builds the DTO once at the end. Writing emits all sixteen
 * keys in ascending order, and one String adapter from Moshi serves every field.
 */
package eu.fenrifen.mbd.backend.services.apiDtos

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class XitiDataApiDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<XitiDataApiDTO>() {
  /**
   * selectName returns the position in this list, not the key itself. For example, key "10" sits
   * at index 5 and so lands in x10, which is why the when branches 0..15 map to x5..x20 and must
   * change together with this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("5", "6", "7", "8", "9", "10",
      "11", "12", "13", "14", "15", "16", "17", "18", "19", "20")

  /**
   * Although created with the name x5, this one instance reads and writes all sixteen properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "x5")

  override fun fromJson(reader: JsonReader): XitiDataApiDTO {
    reader.beginObject()
    // Each local starts null, so a key absent from the input leaves that property null.
    var x5: String? = null
    var x6: String? = null
    var x7: String? = null
    var x8: String? = null
    var x9: String? = null
    var x10: String? = null
    var x11: String? = null
    var x12: String? = null
    var x13: String? = null
    var x14: String? = null
    var x15: String? = null
    var x16: String? = null
    var x17: String? = null
    var x18: String? = null
    var x19: String? = null
    var x20: String? = null
    // A key repeated in the input overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> x5 = nullableStringAdapter.fromJson(reader)
        1 -> x6 = nullableStringAdapter.fromJson(reader)
        2 -> x7 = nullableStringAdapter.fromJson(reader)
        3 -> x8 = nullableStringAdapter.fromJson(reader)
        4 -> x9 = nullableStringAdapter.fromJson(reader)
        5 -> x10 = nullableStringAdapter.fromJson(reader)
        6 -> x11 = nullableStringAdapter.fromJson(reader)
        7 -> x12 = nullableStringAdapter.fromJson(reader)
        8 -> x13 = nullableStringAdapter.fromJson(reader)
        9 -> x14 = nullableStringAdapter.fromJson(reader)
        10 -> x15 = nullableStringAdapter.fromJson(reader)
        11 -> x16 = nullableStringAdapter.fromJson(reader)
        12 -> x17 = nullableStringAdapter.fromJson(reader)
        13 -> x18 = nullableStringAdapter.fromJson(reader)
        14 -> x19 = nullableStringAdapter.fromJson(reader)
        15 -> x20 = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects or arrays included, so the next
          // hasNext check lands on the following name.
          reader.skipValue()
        }
      }
    }
    // endObject moves the reader past the closing brace so an enclosing adapter, such as the one
    // for XitiApiDTO, can carry on reading.
    reader.endObject()
    return XitiDataApiDTO(
      x5 = x5,
      x6 = x6,
      x7 = x7,
      x8 = x8,
      x9 = x9,
      x10 = x10,
      x11 = x11,
      x12 = x12,
      x13 = x13,
      x14 = x14,
      x15 = x15,
      x16 = x16,
      x17 = x17,
      x18 = x18,
      x19 = x19,
      x20 = x20
    )
  }

  override fun toJson(writer: JsonWriter, dto: XitiDataApiDTO?) {
    // A null DTO throws instead of producing JSON null; callers that may hold null must use the
    // nullSafe wrapper.
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("5")
    nullableStringAdapter.toJson(writer, dto.x5)
    writer.name("6")
    nullableStringAdapter.toJson(writer, dto.x6)
    writer.name("7")
    nullableStringAdapter.toJson(writer, dto.x7)
    writer.name("8")
    nullableStringAdapter.toJson(writer, dto.x8)
    writer.name("9")
    nullableStringAdapter.toJson(writer, dto.x9)
    writer.name("10")
    nullableStringAdapter.toJson(writer, dto.x10)
    writer.name("11")
    nullableStringAdapter.toJson(writer, dto.x11)
    writer.name("12")
    nullableStringAdapter.toJson(writer, dto.x12)
    writer.name("13")
    nullableStringAdapter.toJson(writer, dto.x13)
    writer.name("14")
    nullableStringAdapter.toJson(writer, dto.x14)
    writer.name("15")
    nullableStringAdapter.toJson(writer, dto.x15)
    writer.name("16")
    nullableStringAdapter.toJson(writer, dto.x16)
    writer.name("17")
    nullableStringAdapter.toJson(writer, dto.x17)
    writer.name("18")
    nullableStringAdapter.toJson(writer, dto.x18)
    writer.name("19")
    nullableStringAdapter.toJson(writer, dto.x19)
    writer.name("20")
    nullableStringAdapter.toJson(writer, dto.x20)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("XitiDataApiDTO").append(')')
  }
}
