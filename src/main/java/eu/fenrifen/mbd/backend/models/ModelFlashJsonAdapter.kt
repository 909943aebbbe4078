/*
 * Reads and writes ModelFlash JSON: the four constructor fields under their snake_case names, plus
 * an "endDate" key for the derived Date. Reading builds the object from the four fields, which
 * parses endDate from end_date, and then overrides endDate only if the JSON carried "endDate"
 * itself. Writing names all five keys in a fixed order. No key is required, and an absent or null
 * key gives null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

class ModelFlashJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelFlash>() {
  /**
   * Index 4, "endDate", is not a constructor parameter. It maps to ModelFlash's mutable endDate
   * property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("end_date", "flash_price",
      "flash_percent", "average_price", "endDate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "endDateString")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "flashPrice")

  /**
   * Resolved from the Moshi instance when this adapter is built, so a Date adapter must be
   * available there by then.
   */
  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "endDate")

  override fun fromJson(reader: JsonReader): ModelFlash {
    var endDateString: String? = null
    var flashPrice: Float? = null
    var flashPercentage: Float? = null
    var averagePrice: Float? = null
    var endDate: Date? = null
    // Records whether "endDate" appeared at all, because a null endDate alone cannot tell an
    // absent key from an explicit JSON null.
    var doSetEndDate: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> endDateString = nullableStringAdapter.fromJson(reader)
        1 -> flashPrice = nullableFloatAdapter.fromJson(reader)
        2 -> flashPercentage = nullableFloatAdapter.fromJson(reader)
        3 -> averagePrice = nullableFloatAdapter.fromJson(reader)
        4 -> {
          endDate = nullableDateAdapter.fromJson(reader)
          doSetEndDate = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ModelFlash(
        endDateString = endDateString,
        flashPrice = flashPrice,
        flashPercentage = flashPercentage,
        averagePrice = averagePrice
    ).also {
      // For example, {"end_date":"x"} keeps the date parsed in the constructor, while
      // {"end_date":"x","endDate":null} replaces it with null.
      it.endDate = if (!doSetEndDate) it.endDate else endDate
    }
  }

  override fun toJson(writer: JsonWriter, value: ModelFlash?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("end_date")
    nullableStringAdapter.toJson(writer, value.endDateString)
    writer.name("flash_price")
    nullableFloatAdapter.toJson(writer, value.flashPrice)
    writer.name("flash_percent")
    nullableFloatAdapter.toJson(writer, value.flashPercentage)
    writer.name("average_price")
    nullableFloatAdapter.toJson(writer, value.averagePrice)
    // Written after the four constructor fields. On reading, fromJson gives this key precedence
    // over the value parsed from end_date.
    writer.name("endDate")
    nullableDateAdapter.toJson(writer, value.endDate)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("ModelFlash").append(')')
  }
}
