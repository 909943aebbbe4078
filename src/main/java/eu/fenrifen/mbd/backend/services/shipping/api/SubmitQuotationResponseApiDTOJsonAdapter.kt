/*
 * Reads and writes SubmitQuotationResponseApiDTO as an object with the optional keys message and
 * need_login. fromJson gathers both into locals and builds the DTO after endObject with no
 * required checks, so {} gives two nulls. toJson writes both keys in the same order.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SubmitQuotationResponseApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubmitQuotationResponseApiDTO>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("message", "need_login")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message",
    )

    /**
     * Boolean::class.javaObjectType asks for the boxed Boolean adapter, which lets need_login be
     * null rather than only true or false.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "needLogin",
    )

    override fun fromJson(`reader`: JsonReader): SubmitQuotationResponseApiDTO {
        `reader`.beginObject()
        var message: String? = null
        var needLogin: Boolean? = null
        while (reader.hasNext()) {
            // Branch 0 is message and branch 1 is need_login, matching options; other keys are
            // skipped along with their values.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> message = nullableStringAdapter.fromJson(reader)
                1 -> needLogin = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SubmitQuotationResponseApiDTO(
            message = message,
            needLogin = needLogin,
        )
    }

    override fun toJson(`writer`: JsonWriter, `value`: SubmitQuotationResponseApiDTO?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.name("need_login")
        nullableBooleanAdapter.toJson(writer, value.needLogin)
        writer.endObject()
    }

    /**
     * 51 is exact: 21 prefix characters, 29 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("SubmitQuotationResponseApiDTO").append(')')
    }
}
