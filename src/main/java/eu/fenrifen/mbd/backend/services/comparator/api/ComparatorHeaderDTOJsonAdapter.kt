/*
 * Converts JSON objects to ComparatorHeaderDTO and back. The constructor fetches one delegate
 * adapter per value type from Moshi, and delegates are shared between fields of the same type.
 * fromJson walks the object's keys, dispatches each one by its index in the options table, and
 * stores values in nullable locals. After the closing brace it checks that every required field
 * was seen. toJson writes all ten keys in the same order as the table.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

internal class ComparatorHeaderDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ComparatorHeaderDTO>() {
  /**
   * The order of these names fixes the indices 0 to 9 used in fromJson's when, so inserting or
   * moving a name shifts every later branch. "account_users" sits at index 9 and feeds the
   * accountUsers property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "accountId",
      "displayHt", "currencyCode", "picture", "price", "currencySymbol", "favorite",
      "account_users")

  /**
   * This Int adapter serves both id and accountId, and the String adapter below serves title,
   * currencyCode and currencySymbol.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Boolean::class.java is the primitive boolean, used for the required displayHt. The optional
   * favorite uses javaObjectType below so that it can carry null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "displayHt")

  private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "picture")

  /**
   * javaObjectType gives the boxed Float, so a JSON null price can be represented.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "price")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "favorite")

  private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ModelUserWrapper::class.java), emptySet(),
      "accountUsers")

  override fun fromJson(reader: JsonReader): ComparatorHeaderDTO {
    // All locals start as null so that keys missing from the input can be detected once the loop
    // ends.
    var id: Int? = null
    var title: String? = null
    var accountId: Int? = null
    var displayHt: Boolean? = null
    var currencyCode: String? = null
    var picture: ImageDescriptor? = null
    var price: Float? = null
    var currencySymbol: String? = null
    var favorite: Boolean? = null
    var accountUsers: List<ModelUserWrapper>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = intAdapter.fromJson(reader)
          // An explicit JSON null for a required field fails at once, which is a different error
          // from the missing-key error raised in the constructor call.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        2 -> {
          accountId = intAdapter.fromJson(reader)
          if (accountId == null) {
            throw Util.unexpectedNull("accountId", "accountId", reader)
          }
        }
        3 -> {
          displayHt = booleanAdapter.fromJson(reader)
          if (displayHt == null) {
            throw Util.unexpectedNull("displayHt", "displayHt", reader)
          }
        }
        4 -> {
          currencyCode = stringAdapter.fromJson(reader)
          if (currencyCode == null) {
            throw Util.unexpectedNull("currencyCode", "currencyCode", reader)
          }
        }
        // Optional fields take null without a check; a repeated key overwrites the earlier value.
        5 -> picture = nullableImageDescriptorAdapter.fromJson(reader)
        6 -> price = nullableFloatAdapter.fromJson(reader)
        7 -> {
          currencySymbol = stringAdapter.fromJson(reader)
          if (currencySymbol == null) {
            throw Util.unexpectedNull("currencySymbol", "currencySymbol", reader)
          }
        }
        8 -> favorite = nullableBooleanAdapter.fromJson(reader)
        9 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are evaluated in the order written, so the first missing required key in this list
    // is the one reported. For example, {"id":1,"title":"A"} fails on accountId.
    return ComparatorHeaderDTO(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        accountId = accountId ?: throw Util.missingProperty("accountId", "accountId", reader),
        displayHt = displayHt ?: throw Util.missingProperty("displayHt", "displayHt", reader),
        currencyCode = currencyCode ?: throw Util.missingProperty("currencyCode", "currencyCode",
            reader),
        picture = picture,
        price = price,
        currencySymbol = currencySymbol ?: throw Util.missingProperty("currencySymbol",
            "currencySymbol", reader),
        favorite = favorite,
        accountUsers = accountUsers,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    dto: ComparatorHeaderDTO?
  ) {
    // Null values are refused; callers wrap the adapter with nullSafe() to allow them.
    if (dto == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written under the same names the reader expects, including "account_users", so
    // output from this method reads back through fromJson.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, dto.id)
    writer.name("title")
    stringAdapter.toJson(writer, dto.title)
    writer.name("accountId")
    intAdapter.toJson(writer, dto.accountId)
    writer.name("displayHt")
    booleanAdapter.toJson(writer, dto.displayHt)
    writer.name("currencyCode")
    stringAdapter.toJson(writer, dto.currencyCode)
    writer.name("picture")
    // Nullable fields are passed straight to their delegates, which accept null values.
    nullableImageDescriptorAdapter.toJson(writer, dto.picture)
    writer.name("price")
    nullableFloatAdapter.toJson(writer, dto.price)
    writer.name("currencySymbol")
    stringAdapter.toJson(writer, dto.currencySymbol)
    writer.name("favorite")
    nullableBooleanAdapter.toJson(writer, dto.favorite)
    writer.name("account_users")
    nullableListOfModelUserWrapperAdapter.toJson(writer, dto.accountUsers)
    writer.endObject()
  }

  /**
   * The capacity of 41 matches the result's length: 21 for "GeneratedJsonAdapter(", plus 19 for
   * the type name, plus 1 for ')'.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ComparatorHeaderDTO").append(')')
  }
}
