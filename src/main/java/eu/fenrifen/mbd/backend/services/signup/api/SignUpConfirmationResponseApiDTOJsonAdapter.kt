/*
 * Reads and writes SignUpConfirmationResponseApiDTO as a JSON object with two integer keys,
 * "userId" and "accountUserId". Both go through one int adapter. fromJson records each value as it
 * appears and skips unknown keys. It fails after the closing brace if either key never showed up.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignUpConfirmationResponseApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpConfirmationResponseApiDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "accountUserId")

    /**
     * This adapter is looked up with the primitive int class. The locals in fromJson are nullable
     * only to mark keys not yet seen.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "userId")

    override fun toString(): String =
        buildString(54) {
            // Capacity 54 is 21 characters for the prefix, 32 for the DTO name and 1 for the
            // closing parenthesis.
            append("GeneratedJsonAdapter(").append("SignUpConfirmationResponseApiDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): SignUpConfirmationResponseApiDTO {
        reader.beginObject()
        var userId: Int? = null
        var accountUserId: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userId =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                1 -> accountUserId =
                    intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accountUserId", "accountUserId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both checks run after endObject, so the keys may arrive in either order. An input with
        // only userId fails on accountUserId.
        return SignUpConfirmationResponseApiDTO(
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            accountUserId = accountUserId ?: throw Util.missingProperty("accountUserId", "accountUserId", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        dto: SignUpConfirmationResponseApiDTO?,
    ) {
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        intAdapter.toJson(writer, dto.userId)
        writer.name("accountUserId")
        intAdapter.toJson(writer, dto.accountUserId)
        writer.endObject()
    }
}
