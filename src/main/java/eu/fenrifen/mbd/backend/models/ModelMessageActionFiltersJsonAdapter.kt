/*
 * Reads and writes ModelMessageActionFilters as a JSON object with three required string keys:
 * status, classifiedTitle and email. Reading loops over the keys and matches each to an index in a
 * prebuilt table. Any other key is skipped, and only after the object closes is the model built.
 * Writing emits the three keys in a fixed order and rejects a null model.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelMessageActionFiltersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelMessageActionFilters>() {
  /**
   * The when branches below use these positions (status 0, classifiedTitle 1, email 2), so
   * reordering the table changes which field a key fills.
   */
  private val options: JsonReader.Options =
          JsonReader.Options.of("status", "classifiedTitle", "email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

  /**
   * 47 = 21 prefix characters + 25 for the model name + 1 parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ModelMessageActionFilters").append(')')
  }

  override fun fromJson(reader: JsonReader): ModelMessageActionFilters {
    var status: String? = null
    var classifiedTitle: String? = null
    var email: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws immediately, while an absent key throws only at
        // construction.
        0 -> status = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("status", "status", reader)
        1 -> classifiedTitle = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("classifiedTitle", "classifiedTitle", reader)
        2 -> email = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("email", "email", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run status, classifiedTitle, email, so {"email":"x"} reports status as missing.
    return ModelMessageActionFilters(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        classifiedTitle = classifiedTitle ?: throw Util.missingProperty("classifiedTitle",
              "classifiedTitle", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelMessageActionFilters?) {
    // Callers needing null output must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("classifiedTitle")
    stringAdapter.toJson(writer, value.classifiedTitle)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.endObject()
  }
}
