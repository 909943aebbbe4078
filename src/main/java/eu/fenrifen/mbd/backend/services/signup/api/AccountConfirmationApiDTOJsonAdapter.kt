/*
 * Reads and writes AccountConfirmationApiDTO as a JSON object with the string keys "uid" and
 * "activationUid". One shared string adapter serves both fields. fromJson collects the values in
 * nullable local variables while scanning, then checks after endObject that each key was seen.
 * toJson writes the two keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountConfirmationApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AccountConfirmationApiDTO>() {
    /**
     * The index order here drives the when branches in fromJson: 0 is uid, 1 is activationUid, and
     * any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "activationUid")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uid")

    override fun toString(): String =
        buildString(47) {
            append("GeneratedJsonAdapter(").append("AccountConfirmationApiDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): AccountConfirmationApiDTO {
        reader.beginObject()
        var uid: String? = null
        var activationUid: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but null is rejected at once with unexpectedNull. An
                // absent key is only caught by missingProperty after the loop.
                0 -> uid =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                1 -> activationUid =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("activationUid", "activationUid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped along with the name. Otherwise the next hasNext
                    // call would land on the unknown key's value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AccountConfirmationApiDTO(
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            activationUid = activationUid ?: throw Util.missingProperty("activationUid", "activationUid", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        dto: AccountConfirmationApiDTO?,
    ) {
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, dto.uid)
        writer.name("activationUid")
        stringAdapter.toJson(writer, dto.activationUid)
        writer.endObject()
    }
}
