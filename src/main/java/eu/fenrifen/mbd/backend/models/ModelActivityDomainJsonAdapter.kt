/*
 * Converts ModelActivityDomain to and from a JSON object whose keys are id, value, xiti_x19 and
 * is_pro. fromJson scans the keys once through the options table and routes each value to a
 * per-type adapter created from the Moshi instance. It then checks that both required fields
 * arrived before building the object. toJson emits the four keys in the same order, and the JSON
 * key value corresponds to the Kotlin title property.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelActivityDomainJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ModelActivityDomain>() {
  /**
   * Positions in this table are the branch indexes used in fromJson, so the two must change
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value", "xiti_x19",
      "is_pro")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "x19")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isPro")

  override fun fromJson(reader: JsonReader): ModelActivityDomain {
    var id: Int? = null
    var title: String? = null
    var x19: String? = null
    var isPro: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = this.intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "id", reader)
        // The value of key value is stored as title; an explicit null throws here, and an absent
        // key throws after the loop.
        1 -> title = this.stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("title", "value", reader)
        2 -> x19 = this.nullableStringAdapter.fromJson(reader)
        3 -> isPro = this.nullableBooleanAdapter.fromJson(reader)
      }

    }
    reader.endObject()
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    if (title == null) {
      throw Util.missingProperty("title", "value", reader)
    }
    return ModelActivityDomain(id, title, x19, isPro)
  }

  override fun toJson(writer: JsonWriter, domain: ModelActivityDomain?) {
    if (domain == null) {
      // Null input is rejected rather than written as JSON null, so callers that need null output
      // wrap this adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    this.intAdapter.toJson(writer, domain.id)
    writer.name("value")
    this.stringAdapter.toJson(writer, domain.title)
    writer.name("xiti_x19")
    this.nullableStringAdapter.toJson(writer, domain.x19)
    writer.name("is_pro")
    this.nullableBooleanAdapter.toJson(writer, domain.isPro)
    writer.endObject()
  }

  override fun toString(): String {
    val s = StringBuilder(41)
    return s.append("GeneratedJsonAdapter(").append("ModelActivityDomain")
        .append(')').toString()
  }
}
