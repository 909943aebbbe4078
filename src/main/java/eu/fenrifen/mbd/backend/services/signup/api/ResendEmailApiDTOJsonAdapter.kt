/*
 * Converts ResendEmailApiDTO to and from a JSON object with three required string keys and one
 * optional key, "newEmail". The required fields share one non-null string adapter and must be
 * present and non-null. newEmail goes through a nullable adapter and may be absent or null.
 * fromJson gathers the values while scanning and validates them after endObject, and toJson writes
 * all four keys in declaration order.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResendEmailApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ResendEmailApiDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("currentEmail", "newEmail", "userId", "accountUserId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "currentEmail")

    /**
     * This uses the same String lookup as stringAdapter, and only the declared nullability
     * differs, which lets fromJson keep a null newEmail without throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "newEmail")

    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("ResendEmailApiDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): ResendEmailApiDTO {
        reader.beginObject()
        var currentEmail: String? = null
        var newEmail: String? = null
        var userId: String? = null
        var accountUserId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> currentEmail =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("currentEmail", "currentEmail", reader)

                // There is no null check here: a null value or a missing key both leave newEmail
                // null, and a repeated key keeps the last value.
                1 -> newEmail =
                    nullableStringAdapter.fromJson(reader)

                2 -> userId =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("userId", "userId", reader)

                3 -> accountUserId =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accountUserId", "accountUserId", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the three required fields are checked. For example, an input with just currentEmail
        // and userId fails on accountUserId.
        return ResendEmailApiDTO(
            currentEmail = currentEmail ?: throw Util.missingProperty("currentEmail", "currentEmail", reader),
            newEmail = newEmail,
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            accountUserId = accountUserId ?: throw Util.missingProperty("accountUserId", "accountUserId", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        dto: ResendEmailApiDTO?,
    ) {
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("currentEmail")
        stringAdapter.toJson(writer, dto.currentEmail)
        writer.name("newEmail")
        // Moshi's string adapter writes a null as a JSON null, so whether the newEmail key appears
        // at all depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, dto.newEmail)
        writer.name("userId")
        stringAdapter.toJson(writer, dto.userId)
        writer.name("accountUserId")
        stringAdapter.toJson(writer, dto.accountUserId)
        writer.endObject()
    }
}
