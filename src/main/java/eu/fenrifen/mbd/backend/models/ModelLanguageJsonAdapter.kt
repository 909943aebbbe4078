/*
 * Reads and writes ModelLanguage as a JSON object with required string keys "code" and "name".
 * Reading collects values while skipping unknown keys, and the last duplicate wins. It then builds
 * the model after endObject, failing on any key that was absent. Writing emits code then name.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelLanguageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelLanguage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "name")

  /**
   * One adapter serves both fields because both are non-null strings with no qualifier
   * annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

  /**
   * 35 = 21 prefix characters + 13 for "ModelLanguage" + 1 parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ModelLanguage").append(')')
  }

  override fun fromJson(reader: JsonReader): ModelLanguage {
    var code: String? = null
    var name: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here with unexpectedNull. A key never seen fails below with
        // missingProperty, so {"code":"fr"} throws for "name".
        0 -> code = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> name = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments are evaluated in order, so when both keys are absent, "code" is the one
    // reported.
    return ModelLanguage(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelLanguage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
