/*
 * Reads and writes the quotation form's submit response, whose only field is an optional integer
 * id. Unknown keys are skipped, and no key is required.
 */
package eu.fenrifen.mbd.backend.services.signup.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Moshi adapter for [SubmitQuotationFormResponseApiDTO]; an absent or null "id" gives null. */
class SubmitQuotationFormResponseApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<SubmitQuotationFormResponseApiDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    /**
     * javaObjectType requests the boxed Integer adapter, which accepts JSON null where the
     * primitive int adapter would not.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(SubmitQuotationFormResponseApiDTO)"

    override fun fromJson(reader: JsonReader): SubmitQuotationFormResponseApiDTO {
        var id: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null id and an absent one both end as null, so callers cannot tell them apart.
                0 -> id = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return SubmitQuotationFormResponseApiDTO(id)
    }

    override fun toJson(writer: JsonWriter, value_: SubmitQuotationFormResponseApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
