/*
 * Converts ModelClassifiedMessage to and from JSON with Moshi. Reading gathers the nine members by
 * key in any order and skips unknown keys. It then requires that name, country_code, email and
 * content were present and non-null; the other five may be missing or null. Writing emits all nine
 * keys in declaration order, using the snake_case names from the model's @Json annotations.
 */
package eu.fenrifen.mbd.backend.models.classified

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelClassifiedMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ModelClassifiedMessage>() {
  /**
   * Positions here must line up with the when indexes in fromJson; for example, mail_copy at index
   * 8 fills shouldCarbonCopy.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "company", "country_code",
      "email", "phone_1", "phone_2", "activity_domain_id", "content", "mail_copy")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * This has the same String type as stringAdapter but is held as nullable, and it serves company
   * and the two phone numbers.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "company")

  /**
   * javaObjectType requests the boxed Integer, here and for Boolean below, so a JSON null decodes
   * to null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "activityDomainId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "shouldCarbonCopy")

  override fun fromJson(reader: JsonReader): ModelClassifiedMessage {
    var name: String? = null
    var company: String? = null
    var countryCode: String? = null
    var email: String? = null
    var phone1: String? = null
    var phone2: String? = null
    var activityDomainId: Int? = null
    var content: String? = null
    var shouldCarbonCopy: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // "email": null throws here, while a missing email key throws from missingProperty when
        // the model is built.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> company = nullableStringAdapter.fromJson(reader)
        2 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countryCode",
            "country_code", reader)
        3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
            reader)
        // Optional fields become null when absent or null, and a repeated key keeps its last
        // value.
        4 -> phone1 = nullableStringAdapter.fromJson(reader)
        5 -> phone2 = nullableStringAdapter.fromJson(reader)
        6 -> activityDomainId = nullableIntAdapter.fromJson(reader)
        7 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "content", reader)
        8 -> shouldCarbonCopy = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Errors for country_code name both the property countryCode and the JSON key.
    return ModelClassifiedMessage(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        company = company,
        countryCode = countryCode ?: throw Util.missingProperty("countryCode", "country_code",
            reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        phone1 = phone1,
        phone2 = phone2,
        activityDomainId = activityDomainId,
        content = content ?: throw Util.missingProperty("content", "content", reader),
        shouldCarbonCopy = shouldCarbonCopy
    )
  }

  override fun toJson(writer: JsonWriter, value: ModelClassifiedMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("company")
    // The nullable members still get their names written when null; serializeNulls on the writer
    // decides whether they appear.
    nullableStringAdapter.toJson(writer, value.company)
    writer.name("country_code")
    stringAdapter.toJson(writer, value.countryCode)
    writer.name("email")
    stringAdapter.toJson(writer, value.email)
    writer.name("phone_1")
    nullableStringAdapter.toJson(writer, value.phone1)
    writer.name("phone_2")
    nullableStringAdapter.toJson(writer, value.phone2)
    writer.name("activity_domain_id")
    nullableIntAdapter.toJson(writer, value.activityDomainId)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("mail_copy")
    nullableBooleanAdapter.toJson(writer, value.shouldCarbonCopy)
    writer.endObject()
  }

  /**
   * The capacity 44 matches the result: 21 for the prefix, 22 for ModelClassifiedMessage and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ModelClassifiedMessage").append(')')
    }
}
