/*
 * Converts ContactTransporterMessageApiDTO to and from JSON with Moshi, with the title and content
 * properties sent under the keys object and message. All four fields are required. fromJson
 * accepts keys in any order and builds the DTO after the object closes, and toJson writes the same
 * four keys back.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactTransporterMessageApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ContactTransporterMessageApiDTO>() {

    /**
     * A name's position in this list is the index selectName returns, so object is 0 and
     * transportId is 3 in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("object", "message", "email", "transportId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "title"
    )
    /**
     * Uses the primitive int type, so transportId must be a JSON integer and null is rejected.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "transportId"
    )

    /**
     * A null value throws at its key, while an absent key throws after endObject. Errors pair the
     * property with its JSON key, for example title with object.
     */
    override fun fromJson(reader: JsonReader): ContactTransporterMessageApiDTO {
        var title: String? = null
        var content: String? = null
        var email: String? = null
        var transportId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "object", reader)
                }
                1 -> {
                    content = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "message", reader)
                }
                2 -> {
                    email = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "email", reader)
                }
                3 -> {
                    transportId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("transportId", "transportId", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are skipped, so extra well-formed fields are
                    // ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ContactTransporterMessageApiDTO(
            title ?: throw Util.missingProperty("title", "object", reader),
            content ?: throw Util.missingProperty("content", "message", reader),
            email ?: throw Util.missingProperty("email", "email", reader),
            transportId ?: throw Util.missingProperty("transportId", "transportId", reader)
        )
    }

    /**
     * A null DTO throws here; wrap the adapter in nullSafe() to write null instead.
     */
    override fun toJson(writer: JsonWriter, dto: ContactTransporterMessageApiDTO?) {
        dto ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("object")
        stringAdapter.toJson(writer, dto.title)
        writer.name("message")
        stringAdapter.toJson(writer, dto.content)
        writer.name("email")
        stringAdapter.toJson(writer, dto.email)
        writer.name("transportId")
        intAdapter.toJson(writer, dto.transportId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ContactTransporterMessageApiDTO" + ")"
    }
}
