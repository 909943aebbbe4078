/*
 * Converts ContactServiceMessageApiDTO to and from JSON with Moshi, and all seven fields are
 * required. Two fields use snake_case keys, activity_domain_id and country_code, while the Kotlin
 * properties are camelCase, so the options list and error calls carry both names. fromJson gathers
 * keys in any order into nullable locals and builds the DTO only after the object closes. toJson
 * writes every key back in the options order.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ContactServiceMessageApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ContactServiceMessageApiDTO>() {

    /**
     * Index positions match the when branches in fromJson: title is 0 and country_code is 6, so
     * any reordering must be mirrored there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title", "content", "name", "email", "phone", "activity_domain_id", "country_code"
    )

    /**
     * One String adapter serves all six string fields; the field name passed here is used for
     * error reporting.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "title"
    )

    /**
     * Uses the primitive int type, so the value must be a JSON number that fits in an Int, and a
     * JSON null is rejected rather than read as null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "activityDomainId"
    )

    /**
     * Every field is required. A key holding null throws unexpectedNull at once, while an absent
     * key throws missingProperty after the object ends. Both name the Kotlin property first and
     * the JSON key second, for example activityDomainId and activity_domain_id.
     */
    override fun fromJson(reader: JsonReader): ContactServiceMessageApiDTO {
        var title: String? = null
        var content: String? = null
        var name: String? = null
        var email: String? = null
        var phone: String? = null
        var activityDomainId: Int? = null
        var countryCode: String? = null

        reader.beginObject()
        // A repeated key overwrites the earlier value, so the last occurrence is kept.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                }
                1 -> {
                    content = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("content", "content", reader)
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                }
                3 -> {
                    email = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("email", "email", reader)
                }
                4 -> {
                    phone = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("phone", "phone", reader)
                }
                5 -> {
                    activityDomainId = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "activityDomainId", "activity_domain_id", reader
                        )
                }
                6 -> {
                    countryCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("countryCode", "country_code", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume an unknown name, so both the name and its value
                    // are skipped, which lets extra keys pass silently.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ContactServiceMessageApiDTO(
            title
                ?: throw Util.missingProperty("title", "title", reader),
            content
                ?: throw Util.missingProperty("content", "content", reader),
            name
                ?: throw Util.missingProperty("name", "name", reader),
            email
                ?: throw Util.missingProperty("email", "email", reader),
            phone
                ?: throw Util.missingProperty("phone", "phone", reader),
            activityDomainId
                ?: throw Util.missingProperty(
                    "activityDomainId", "activity_domain_id", reader
                ),
            countryCode
                ?: throw Util.missingProperty("countryCode", "country_code", reader)
        )
    }

    /**
     * Property values are written under their JSON keys, so activityDomainId goes out as
     * activity_domain_id and fromJson reads it back unchanged.
     */
    override fun toJson(writer: JsonWriter, dto: ContactServiceMessageApiDTO?) {
        dto ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, dto.title)
        writer.name("content")
        stringAdapter.toJson(writer, dto.content)
        writer.name("name")
        stringAdapter.toJson(writer, dto.name)
        writer.name("email")
        stringAdapter.toJson(writer, dto.email)
        writer.name("phone")
        stringAdapter.toJson(writer, dto.phone)
        writer.name("activity_domain_id")
        intAdapter.toJson(writer, dto.activityDomainId)
        writer.name("country_code")
        stringAdapter.toJson(writer, dto.countryCode)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ContactServiceMessageApiDTO" + ")"
    }
}
