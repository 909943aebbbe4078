/*
 * Reads and writes ModelClassifiedOptions as a JSON object with five optional keys. Every property
 * is nullable, so fromJson never fails on a missing or null key. Absent keys stay null, unknown
 * keys are skipped, and a repeated key keeps its last value. One string adapter serves
 * description, statusOption and label, and toJson writes all five names in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.classified

import eu.fenrifen.mbd.backend.models.account.FrontOfficeColor
import eu.fenrifen.mbd.backend.models.account.FrontOfficeOptionsIcon
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class ModelClassifiedOptionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelClassifiedOptions>() {
  /**
   * Positions 0 to 4 must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("picto", "color", "description",
      "statusOption", "label")

  /**
   * The icon and color go through Moshi enum adapters, so a name that is not a known constant
   * fails the read.
   */
  private val nullableFrontOfficeOptionsIconAdapter: JsonAdapter<FrontOfficeOptionsIcon?> =
      moshi.adapter(FrontOfficeOptionsIcon::class.java, emptySet(), "picto")

  private val nullableFrontOfficeColorAdapter: JsonAdapter<FrontOfficeColor?> =
      moshi.adapter(FrontOfficeColor::class.java, emptySet(), "color")

  /**
   * Shared by description, statusOption and label.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  override fun fromJson(reader: JsonReader): ModelClassifiedOptions {
    var picto: FrontOfficeOptionsIcon? = null
    var color: FrontOfficeColor? = null
    var description: String? = null
    var statusOption: String? = null
    var label: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is skipped together with its value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here leaves picto null, just like an absent key.
          picto = nullableFrontOfficeOptionsIconAdapter.fromJson(reader)
        }
        1 -> {
          color = nullableFrontOfficeColorAdapter.fromJson(reader)
        }
        2 -> {
          description = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          statusOption = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          label = nullableStringAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    return ModelClassifiedOptions(
        picto = picto,
        color = color,
        description = description,
        statusOption = statusOption,
        label = label
    )
  }

  /**
   * A null value throws. Callers that need to write null must use a nullSafe() wrapper.
   */
  override fun toJson(writer: JsonWriter, value: ModelClassifiedOptions?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("picto")
    nullableFrontOfficeOptionsIconAdapter.toJson(writer, value.picto)
    writer.name("color")
    nullableFrontOfficeColorAdapter.toJson(writer, value.color)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("statusOption")
    nullableStringAdapter.toJson(writer, value.statusOption)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.endObject()
  }

  /**
   * The 44 is only the initial buffer capacity.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(")
      append("ModelClassifiedOptions")
      append(')')
  }
}
