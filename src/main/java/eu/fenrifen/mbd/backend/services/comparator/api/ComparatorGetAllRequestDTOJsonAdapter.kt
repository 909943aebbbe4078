/*
 * Reads and writes a JSON object whose one required key, "classifiedIds", holds a list of
 * integers, turning it into a ComparatorGetAllRequestDTO and back. fromJson matches each key
 * against a prebuilt options table and hands the list to a delegate adapter taken from the Moshi
 * instance at construction. It skips unknown keys and throws if the list is null or missing.
 * toJson rejects a null DTO and writes the single key through the same delegate.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ComparatorGetAllRequestDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ComparatorGetAllRequestDTO>() {
  /**
   * Index 0 of this table is "classifiedIds"; selectName returns -1 for any other key, which sends
   * it to the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("classifiedIds")

  /**
   * The element type is the boxed Integer, since list elements cannot be the primitive int.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
      "classifiedIds")

  override fun fromJson(reader: JsonReader): ComparatorGetAllRequestDTO {
    var classifiedIds: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          classifiedIds = listOfIntAdapter.fromJson(reader)
          // An explicit JSON null is rejected here, while an absent key is caught after the loop;
          // if the key repeats, the last value overwrites earlier ones.
          if (classifiedIds == null) {
            throw Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ComparatorGetAllRequestDTO(
        classifiedIds = classifiedIds ?: throw Util.missingProperty("classifiedIds",
            "classifiedIds", reader)
    )
  }

  override fun toJson(
    writer: JsonWriter,
    dto: ComparatorGetAllRequestDTO?
  ) {
    if (dto == null) {
      // Null values are refused here; a caller that needs to write null wraps this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("classifiedIds")
    listOfIntAdapter.toJson(writer, dto.classifiedIds)
    writer.endObject()
  }

  /**
   * The builder capacity of 48 is the exact length of the result: 21 for "GeneratedJsonAdapter(",
   * plus 26 for the type name, plus 1 for ')'.
   */
  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("ComparatorGetAllRequestDTO").append(')')
  }
}
