/*
 * Converts ModelMessage to and from JSON with Moshi, mapping snake_case keys such as
 * classified_title and is_read onto seven constructor parameters. fromJson scans the object once
 * into nullable locals. When sticky was read, it builds the result with the plain constructor.
 * Otherwise it uses Kotlin's default-argument constructor, found by reflection and cached in
 * constructorRef. A bit mask records which defaulted parameter arrived. toJson writes all seven
 * keys in a fixed order through delegate adapters that are resolved once from Moshi at
 * construction.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModelMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessage>() {
  /**
   * Key order fixes the indices that selectName returns: id is 0 and sticky is 6, matching the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "classified_title", "classified_id",
      "creation_date", "email", "is_read", "sticky")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "messageId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "classifiedTitle")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isRead")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "sticky")

  @Volatile
  private var constructorRef: Constructor<ModelMessage>? = null

  override fun fromJson(reader: JsonReader): ModelMessage {
    var messageId: Int? = null
    var classifiedTitle: String? = null
    var classifiedId: String? = null
    var creationDate: String? = null
    var email: String? = null
    var isRead: Boolean? = null
    var sticky:List<String>? = null

    reader.beginObject()
    // All bits start set; a set bit asks the default-argument constructor to use the default for
    // that parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      // Index -1 means a key outside options; its name and its whole value are skipped, so extra
      // fields are ignored.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          messageId = intAdapter.fromJson(reader)
          // A key present with JSON null fails here at once, while an absent key is only caught
          // after endObject as a missing property.
          if (messageId == null) {
            throw Util.unexpectedNull("messageId", "id", reader)
          }
        }
        1 -> {
          classifiedTitle = stringAdapter.fromJson(reader)
          if (classifiedTitle == null) {
            throw Util.unexpectedNull("classifiedTitle",
                "classified_title", reader)
          }
        }
        2 -> {
          classifiedId = stringAdapter.fromJson(reader)
          if (classifiedId == null) {
            throw Util.unexpectedNull("classifiedId",
                "classified_id", reader)
          }
        }
        3 -> {
          creationDate = stringAdapter.fromJson(reader)
          if (creationDate == null) {
            throw Util.unexpectedNull("creationDate",
                "creation_date", reader)
          }
        }
        4 -> {
          email = stringAdapter.fromJson(reader)
          if (email == null) {
            throw Util.unexpectedNull("email", "email", reader)
          }
        }
        5 -> {
          isRead = booleanAdapter.fromJson(reader)
          if (isRead == null) {
            throw Util.unexpectedNull("isRead",
                "is_read", reader)
          }
        }
        // Clearing bit 0x40, which stands for the seventh parameter, marks sticky as supplied: -1
        // and 0x40.inv() gives 0xffffffbf.
        6 -> {
          sticky = listOfStringAdapter.fromJson(reader)
          if (sticky == null)
            throw Util.unexpectedNull("sticky", "sticky", reader)
          // $mask = $mask and 0x40.inv()
          mask0 = mask0 and 0x40.inv()
        }
      }
    }
    reader.endObject()
    // Every defaulted parameter was read, so the primary constructor can be used
    if (mask0 == 0xffffffbf.toInt()) {
      // Reached only when sticky was read, so it is non-null here; each of the other six must
      // still be present or missingProperty is thrown.
      return ModelMessage(messageId ?: throw Util.missingProperty("messageId", "id", reader),
          classifiedTitle ?: throw Util.missingProperty("classifiedTitle",
              "classified_title", reader),
          classifiedId ?: throw Util.missingProperty("classifiedId",
              "classified_id", reader),
          creationDate ?: throw Util.missingProperty("creationDate",
              "creation_date", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          isRead ?: throw Util.missingProperty("isRead", "is_read", reader),
          sticky ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<kotlin.String>"))
    } else {
      // The seven value types plus an Int mask and the marker class form the signature Kotlin
      // gives its synthetic default-argument constructor.
      val constructorRef = this.constructorRef ?:
          ModelMessage::class.java.getDeclaredConstructor(
              Int::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              String::class.java,
              Boolean::class.java,
              List::class.java,
              Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }

      // Here sticky is null and mask0 is still -1, so bit 0x40 makes the constructor supply its
      // default for sticky; the marker slot gets null.
      return constructorRef.newInstance(
          messageId ?: throw Util.missingProperty("messageId", "id", reader),
          classifiedTitle ?: throw Util.missingProperty("classifiedTitle", "classified_title",
              reader),
          classifiedId ?: throw Util.missingProperty("classifiedId", "classified_id",
              reader),
          creationDate ?: throw Util.missingProperty("creationDate", "creation_date",
              reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          isRead ?: throw Util.missingProperty("isRead", "is_read", reader),
          sticky,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, modelMessage: ModelMessage?) {
    // Null is refused rather than written as JSON null; wrapping with nullSafe() handles that
    // case.
    if (modelMessage == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, modelMessage.messageId)
    writer.name("classified_title")
    stringAdapter.toJson(writer, modelMessage.classifiedTitle)
    writer.name("classified_id")
    stringAdapter.toJson(writer, modelMessage.classifiedId)
    writer.name("creation_date")
    stringAdapter.toJson(writer, modelMessage.creationDate)
    writer.name("email")
    stringAdapter.toJson(writer, modelMessage.email)
    writer.name("is_read")
    booleanAdapter.toJson(writer, modelMessage.isRead)
    writer.name("sticky")
    listOfStringAdapter.toJson(writer, modelMessage.sticky)
    writer.endObject()
  }

  /**
   * Capacity 34 is the length of GeneratedJsonAdapter(ModelMessage): 21 + 12 + 1.
   */
  override fun toString(): String =
      StringBuilder(34)
      .append("GeneratedJsonAdapter(").append("ModelMessage")
      .append(')').toString()
}
