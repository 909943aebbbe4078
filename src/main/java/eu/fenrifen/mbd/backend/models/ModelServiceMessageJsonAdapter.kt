/*
 * Converts ModelServiceMessage to and from JSON with Moshi, using one String adapter for six
 * properties and an Int adapter for activityDomainId. fromJson collects the seven values in any
 * order, rejects a JSON null on each of them, and after the object ends throws if any key was
 * absent. None of the seven has a default, so the plain constructor is called directly. serviceId
 * is never read or written, so a parsed message always has serviceId -1.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import kotlin.collections.emptySet

@Suppress("DEPRECATION")
class ModelServiceMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelServiceMessage>() {
    /**
     * Indices here match the when branches in fromJson; serviceId has no entry, so a serviceId key
     * in the JSON counts as unknown and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "content",
        "name",
        "email",
        "phone",
        "activity_domain_id",
        "country_code")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "activityDomainId")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ModelServiceMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): ModelServiceMessage {
        var title: String? = null
        var content: String? = null
        var name: String? = null
        var email: String? = null
        var phone: String? = null
        var activityDomainId: Int? = null
        var countryCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails at once with unexpectedNull, so "title": null throws here
                // rather than at the missing-property check after the loop.
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                1 -> content =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
                        reader)

                2 -> name =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                        reader)

                3 -> email =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
                        reader)

                4 -> phone =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
                        reader)

                // The property name and the JSON key differ here, so the error names both
                // activityDomainId and activity_domain_id.
                5 -> activityDomainId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "activityDomainId", "activity_domain_id", reader)

                6 -> countryCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "countryCode", "country_code", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key never seen is still null here and throws missingProperty. The checks run in
        // argument order, so when both email and phone are absent, email is the one reported.
        return ModelServiceMessage(title = title ?: throw Util.missingProperty("title", "title",
            reader),
            content = content ?: throw Util.missingProperty("content", "content", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            activityDomainId = activityDomainId ?: throw Util.missingProperty("activityDomainId",
                "activity_domain_id", reader),
            countryCode = countryCode ?: throw Util.missingProperty("countryCode", "country_code",
                reader))
    }

    override fun toJson(writer: JsonWriter, value: ModelServiceMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes the seven keys in the order of options; serviceId is not written, so a round trip
        // through this adapter resets it to -1.
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("activity_domain_id")
        intAdapter.toJson(writer, value.activityDomainId)
        writer.name("country_code")
        stringAdapter.toJson(writer, value.countryCode)
        writer.endObject()
    }
}
