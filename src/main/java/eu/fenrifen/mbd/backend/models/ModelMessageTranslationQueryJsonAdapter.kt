/*
 * Reads and writes ModelMessageTranslationQuery as a flat JSON object whose keys match its three
 * string properties. fromJson collects each key into a nullable local and ignores unknown keys. It
 * constructs the query only after the object closes. toJson writes all three keys back in the same
 * order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelMessageTranslationQueryJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessageTranslationQuery>() {
  /**
   * This order gives selectName the indices 0, 1 and 2 used by the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fromLanguage", "toLanguage",
      "translationType")

  /**
   * One String adapter serves all three properties in both directions.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "fromLanguage")

  override fun fromJson(reader: JsonReader): ModelMessageTranslationQuery {
    var fromLanguage: String? = null
    var toLanguage: String? = null
    var translationType: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          fromLanguage = stringAdapter.fromJson(reader)
          // An explicit JSON null fails at once, naming both the property and the JSON key.
          if (fromLanguage == null) {
            throw Util.unexpectedNull("fromLanguage", "fromLanguage",
                reader)
          }
        }
        1 -> {
          toLanguage = stringAdapter.fromJson(reader)
          if (toLanguage == null) {
            throw Util.unexpectedNull("toLanguage", "toLanguage", reader)
          }
        }
        2 -> {
          translationType = stringAdapter.fromJson(reader)
          if (translationType == null) {
            throw Util.unexpectedNull("translationType", "translationType",
                reader)
          }
        }
      }
    }
    reader.endObject()
    // Each key absent from the object throws missingProperty here, so an object holding only
    // fromLanguage fails on toLanguage.
    return ModelMessageTranslationQuery(
      fromLanguage ?: throw Util.missingProperty("fromLanguage", "fromLanguage",
        reader),
      toLanguage ?: throw Util.missingProperty("toLanguage", "toLanguage", reader),
      translationType ?: throw Util.missingProperty("translationType", "translationType",
        reader)
    )
  }

  override fun toJson(writer: JsonWriter, query: ModelMessageTranslationQuery?) {
    // A null query is refused instead of being written as JSON null.
    if (query==null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("fromLanguage")
    stringAdapter.toJson(writer, query.fromLanguage)
    writer.name("toLanguage")
    stringAdapter.toJson(writer, query.toLanguage)
    writer.name("translationType")
    stringAdapter.toJson(writer, query.translationType)
    writer.endObject()
  }

  /**
   * Capacity 50 is the length of GeneratedJsonAdapter(ModelMessageTranslationQuery): 21 + 28 + 1.
   */
  override fun toString(): String = StringBuilder(50)
      .append("GeneratedJsonAdapter(").append("ModelMessageTranslationQuery")
      .append(')').toString()
}
