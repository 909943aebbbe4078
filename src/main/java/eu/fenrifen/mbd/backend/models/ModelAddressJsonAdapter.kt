/*
 * Converts between a JSON object with snake_case keys and a ModelAddress, reading the keys in any
 * order and writing them back in one fixed order. The options table, the shared per-type adapters
 * and the when branches in fromJson must stay aligned: selectName returns a key's position in
 * options, and each branch number stands for that position. Every field is nullable, so a key that
 * is absent or holds null leaves its constructor argument null.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [ModelAddress].
 */
internal class ModelAddressJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAddress>() {
  /**
   * A key's position in this list is its branch number in fromJson; "logo_filename" is index 11
   * and fills logo, so inserting or reordering a key means renumbering every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "street", "zip_code", "town",
      "state", "country", "country_code", "company", "street2", "latitude", "longitude",
      "logo_filename", "photo_filename", "show_picto", "description", "short_description", "siret")

  /**
   * The boxed Integer type lets this adapter read and write JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * This one String adapter serves all eleven string fields, not just street.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "street")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(
      Double::class.javaObjectType, emptySet(), "latitude")

  /**
   * Both logo_filename and photo_filename are read and written through this adapter, so their
   * values are ImageDescriptor objects, not plain strings.
   */
  private val nullableImageDescriptorAdapter:
      JsonAdapter<ImageDescriptor?> =
      moshi.adapter(ImageDescriptor::class.java, emptySet(), "logo")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "showPicto")

  override fun fromJson(reader: JsonReader): ModelAddress {
    reader.beginObject()
    var id: Int? = null
    var street: String? = null
    var zipCode: String? = null
    var town: String? = null
    var state: String? = null
    var country: String? = null
    var countryCode: String? = null
    var company: String? = null
    var street2: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var logo: ImageDescriptor? = null
    var photo_filename: ImageDescriptor? = null
    var showPicto: Boolean? = null
    var description: String? = null
    var shortDescription: String? = null
    var Siret: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // A key missing from options, such as "foo", selects -1; its name and value are both
          // skipped so the reader lands on the next key. A repeated known key simply overwrites
          // the earlier value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> street = nullableStringAdapter.fromJson(reader)
        2 -> zipCode = nullableStringAdapter.fromJson(reader)
        3 -> town = nullableStringAdapter.fromJson(reader)
        4 -> state = nullableStringAdapter.fromJson(reader)
        5 -> country = nullableStringAdapter.fromJson(reader)
        6 -> countryCode = nullableStringAdapter.fromJson(reader)
        7 -> company = nullableStringAdapter.fromJson(reader)
        8 -> street2 = nullableStringAdapter.fromJson(reader)
        9 -> latitude = nullableDoubleAdapter.fromJson(reader)
        10 -> longitude = nullableDoubleAdapter.fromJson(reader)
        11 -> logo = nullableImageDescriptorAdapter.fromJson(reader)
        12 -> photo_filename = nullableImageDescriptorAdapter.fromJson(reader)
        13 -> showPicto = nullableBooleanAdapter.fromJson(reader)
        14 -> description = nullableStringAdapter.fromJson(reader)
        15 -> shortDescription = nullableStringAdapter.fromJson(reader)
        16 -> Siret = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The arguments are positional, so their order must follow the ModelAddress constructor.
    return ModelAddress(id, street, zipCode, town, state, country, countryCode, company, street2,
        latitude, longitude, logo, photo_filename, showPicto, description, shortDescription, Siret)
  }

  override fun toJson(writer: JsonWriter, value_: ModelAddress?) {
    // A null address is refused rather than written as JSON null; a caller that may pass null
    // needs the nullSafe() wrapper named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in" +
          " .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields go out as JSON null, which the writer drops together with the key unless it
    // serializes nulls.
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("zip_code")
    nullableStringAdapter.toJson(writer, value_.zipCode)
    writer.name("town")
    nullableStringAdapter.toJson(writer, value_.town)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("country_code")
    nullableStringAdapter.toJson(writer, value_.countryCode)
    writer.name("company")
    nullableStringAdapter.toJson(writer, value_.company)
    writer.name("street2")
    nullableStringAdapter.toJson(writer, value_.street2)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, value_.longitude)
    writer.name("logo_filename")
    nullableImageDescriptorAdapter.toJson(writer, value_.logo)
    writer.name("photo_filename")
    nullableImageDescriptorAdapter.toJson(writer, value_.photoFilename)
    writer.name("show_picto")
    nullableBooleanAdapter.toJson(writer, value_.showPicto)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("short_description")
    nullableStringAdapter.toJson(writer, value_.shortDescription)
    writer.name("siret")
    nullableStringAdapter.toJson(writer, value_.siret)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity 34 is the exact length of "GeneratedJsonAdapter(ModelAddress)": 21 + 12 + 1.
    return buildString(34) { append("GeneratedJsonAdapter(").append("ModelAddress").append(')') }
  }
}
