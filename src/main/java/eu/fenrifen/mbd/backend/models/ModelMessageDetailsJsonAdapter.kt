/*
 * Reads and writes ModelMessageDetails as a flat JSON object with 17 known keys. fromJson stores
 * each recognized key in a nullable local, skips unknown keys, and builds the object only after
 * endObject. The five required properties (id, comment, sender_name, domain, to_translate) throw
 * if their JSON value is null or their key is missing. toJson writes all 17 names in a fixed
 * order. The sub-adapters are looked up from Moshi once, at construction, and reused on every
 * call.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelMessageDetailsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ModelMessageDetails>() {
  /**
   * Position in this list is the index that selectName returns, and the when branches below depend
   * on it; for example "domain" is at index 7 and goes to the domain branch. Reordering or
   * inserting names means renumbering those cases.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "comment", "sender_company",
      "sender_name", "sender_address", "sender_phone", "sender_phone2", "domain", "to_translate",
      "from_language", "to_language", "translation_type", "profession", "files", "classified_title",
      "creation_date", "email")

  /**
   * The third argument is only the property name used in Moshi's lookup messages. Each adapter is
   * shared by every property of its type.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "messageId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Uses the same String lookup as stringAdapter but is typed String?, so a null result passes
   * through instead of triggering the throw. It serves all eleven optional string properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "senderCompany")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "toTranslate")

  /**
   * The parameterized List<ModelFile> type makes the elements parse through ModelFile's adapter
   * rather than as generic maps.
   */
  private val nullableListOfModelFileAdapter: JsonAdapter<List<ModelFile>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelFile::class.java), emptySet(),
      "files")

  override fun fromJson(reader: JsonReader): ModelMessageDetails {
    // Each local stays null until its key is read, so a required local that is still null after
    // the loop means the key was absent.
    var messageId: Int? = null
    var message: String? = null
    var senderCompany: String? = null
    var senderName: String? = null
    var senderAddress: String? = null
    var senderPhone: String? = null
    var senderPhone2: String? = null
    var domain: String? = null
    var toTranslate: Boolean? = null
    var fromLanguage: String? = null
    var toLanguage: String? = null
    var translationType: String? = null
    var profession: String? = null
    var files: List<ModelFile>? = null
    var classifiedTitle: String? = null
    var creationDate: String? = null
    var email: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value. A JSON null for a required key throws here,
        // naming both the Kotlin property and the JSON key.
        0 ->
            messageId = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("messageId", "id", reader)
        1 ->
            message = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message", "comment", reader)
        // For optional properties, an explicit JSON null and an absent key both end up as null.
        2 -> senderCompany = nullableStringAdapter.fromJson(reader)
        3 ->
            senderName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("senderName", "sender_name", reader)
        4 -> senderAddress = nullableStringAdapter.fromJson(reader)
        5 -> senderPhone = nullableStringAdapter.fromJson(reader)
        6 -> senderPhone2 = nullableStringAdapter.fromJson(reader)
        7 ->
            domain = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("domain", "domain", reader)
        8 ->
            toTranslate = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("toTranslate", "to_translate", reader)
        9 -> fromLanguage = nullableStringAdapter.fromJson(reader)
        10 -> toLanguage = nullableStringAdapter.fromJson(reader)
        11 -> translationType = nullableStringAdapter.fromJson(reader)
        12 -> profession = nullableStringAdapter.fromJson(reader)
        13 -> files = nullableListOfModelFileAdapter.fromJson(reader)
        14 -> classifiedTitle = nullableStringAdapter.fromJson(reader)
        15 -> creationDate = nullableStringAdapter.fromJson(reader)
        16 -> email = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked in argument order, so when several are missing the error names
    // the first one; for example, missing both "id" and "comment" reports messageId.
    return ModelMessageDetails(
        messageId = messageId ?: throw Util.missingProperty("messageId", "id", reader),
        message = message ?: throw Util.missingProperty("message", "comment", reader),
        senderCompany = senderCompany,
        senderName = senderName ?: throw
            Util.missingProperty("senderName", "sender_name", reader),
        senderAddress = senderAddress,
        senderPhone = senderPhone,
        senderPhone2 = senderPhone2,
        domain = domain ?: throw Util.missingProperty("domain", "domain", reader),
        toTranslate = toTranslate ?: throw
            Util.missingProperty("toTranslate", "to_translate", reader),
        fromLanguage = fromLanguage,
        toLanguage = toLanguage,
        translationType = translationType,
        profession = profession,
        files = files,
        classifiedTitle = classifiedTitle,
        creationDate = creationDate,
        email = email
    )
  }

  override fun toJson(writer: JsonWriter, value_: ModelMessageDetails?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as the options list, whether or not a nullable value is
    // null. Whether a null value shows up in the output is left to the writer and the adapter.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.messageId)
    writer.name("comment")
    stringAdapter.toJson(writer, value_.message)
    writer.name("sender_company")
    nullableStringAdapter.toJson(writer, value_.senderCompany)
    writer.name("sender_name")
    stringAdapter.toJson(writer, value_.senderName)
    writer.name("sender_address")
    nullableStringAdapter.toJson(writer, value_.senderAddress)
    writer.name("sender_phone")
    nullableStringAdapter.toJson(writer, value_.senderPhone)
    writer.name("sender_phone2")
    nullableStringAdapter.toJson(writer, value_.senderPhone2)
    writer.name("domain")
    stringAdapter.toJson(writer, value_.domain)
    writer.name("to_translate")
    booleanAdapter.toJson(writer, value_.toTranslate)
    writer.name("from_language")
    nullableStringAdapter.toJson(writer, value_.fromLanguage)
    writer.name("to_language")
    nullableStringAdapter.toJson(writer, value_.toLanguage)
    writer.name("translation_type")
    nullableStringAdapter.toJson(writer, value_.translationType)
    writer.name("profession")
    nullableStringAdapter.toJson(writer, value_.profession)
    writer.name("files")
    nullableListOfModelFileAdapter.toJson(writer, value_.files)
    writer.name("classified_title")
    nullableStringAdapter.toJson(writer, value_.classifiedTitle)
    writer.name("creation_date")
    nullableStringAdapter.toJson(writer, value_.creationDate)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }

  /**
   * 41 is the exact length of "GeneratedJsonAdapter(ModelMessageDetails)", so the builder never
   * has to grow.
   */
  override fun toString(): String = StringBuilder(41)
      .append("GeneratedJsonAdapter(").append("ModelMessageDetails").append(')').toString()
}
