/*
 * Reads and writes ModelContact as a JSON object keyed by the wire names from its @Json
 * annotations. fromJson walks the object once, sends each name by its options index to one of four
 * Moshi-supplied adapters, and builds the contact after the closing brace. toJson emits all eight
 * keys in that same order. Only id must be present and non-null; every other member may be missing
 * or null.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelLanguage

class ModelContactJsonAdapter constructor(
    moshi: Moshi
) : JsonAdapter<ModelContact>() {
    /**
     * Positions here must match the when branches in fromJson. For example, "email" is at index 3,
     * so its value lands in the email variable.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "last_name", "first_name",
        "email", "phone", "mobile", "photo_filename", "languages")

    /**
     * fromJson guards this adapter's result with ?: throw, so id is never stored as null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Shared by all five nullable string fields; the third argument only labels Moshi's error
     * messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lastName")

    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
        moshi.adapter(ImageDescriptor::class.java, emptySet(), "photo")

    /**
     * Built with Types.newParameterizedType so Moshi knows the list elements are ModelLanguage,
     * which a raw List class would not convey.
     */
    private val nullableListOfModelLanguageAdapter: JsonAdapter<List<ModelLanguage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelLanguage::class.java),
            emptySet(), "languages")

    /**
     * Every local starts as null so that a missing key can be told apart afterwards. For id this
     * becomes an error; for the other fields null is kept.
     */
    override fun fromJson(reader: JsonReader): ModelContact {
        var _reader: JsonReader = reader
        var id: Int? = null
        var lastName: String? = null
        var firstName: String? = null
        var email: String? = null
        var phone: String? = null
        var mobile: String? = null
        var photo: ImageDescriptor? = null
        var languages: List<ModelLanguage>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            when (_reader.selectName(options)) {
                // A present but null id throws unexpectedNull right here, while an absent id only
                // fails later at construction through missingProperty.
                0 -> {
                    // id
                    id = intAdapter.fromJson(_reader) ?: throw Util.unexpectedNull("id", "id", _reader)
                }
                1 -> {
                    // last_name
                    lastName = nullableStringAdapter.fromJson(_reader)
                }
                2 -> {
                    // first_name
                    firstName = nullableStringAdapter.fromJson(_reader)
                }
                3 -> {
                    // email
                    email = nullableStringAdapter.fromJson(_reader)
                }
                4 -> {
                    // phone
                    phone = nullableStringAdapter.fromJson(_reader)
                }
                5 -> {
                    // mobile
                    mobile = nullableStringAdapter.fromJson(_reader)
                }
                6 -> {
                    // photo_filename
                    photo = nullableImageDescriptorAdapter.fromJson(_reader)
                }
                7 -> {
                    // languages
                    languages = nullableListOfModelLanguageAdapter.fromJson(_reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // Skipping the name and then the value keeps the reader aligned, so extra
                    // fields in the payload are ignored rather than rejected.
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // For example, {"id":7,"email":null} yields a contact with id 7 and every other field
        // null, while {"email":"a"} alone throws missingProperty for id.
        return ModelContact(
            id = id ?: throw Util.missingProperty("id", "id", _reader),
            lastName = lastName,
            firstName = firstName,
            email = email,
            phone = phone,
            mobile = mobile,
            photo = photo,
            languages = languages
        )
    }

    /**
     * Writes all eight keys in the options order, and null fields go through their nullable
     * adapters unchanged.
     */
    override fun toJson(writer: JsonWriter, value: ModelContact?) {
        var _writer: JsonWriter = writer
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        _writer.beginObject()
        _writer.name("id")
        // id is a non-null Int, so this key always carries a number.
        intAdapter.toJson(_writer, value.id)
        _writer.name("last_name")
        nullableStringAdapter.toJson(_writer, value.lastName)
        _writer.name("first_name")
        nullableStringAdapter.toJson(_writer, value.firstName)
        _writer.name("email")
        nullableStringAdapter.toJson(_writer, value.email)
        _writer.name("phone")
        nullableStringAdapter.toJson(_writer, value.phone)
        _writer.name("mobile")
        nullableStringAdapter.toJson(_writer, value.mobile)
        _writer.name("photo_filename")
        nullableImageDescriptorAdapter.toJson(_writer, value.photo)
        _writer.name("languages")
        nullableListOfModelLanguageAdapter.toJson(_writer, value.languages)
        _writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ModelContact" + ")"
}
