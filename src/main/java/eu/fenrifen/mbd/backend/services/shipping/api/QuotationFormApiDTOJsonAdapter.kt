/*
 * Converts QuotationFormApiDTO to and from a JSON object with the keys "fields" and "xiti". The
 * field list is decoded through Moshi's adapter for List<QuotationFormFieldsApiDTO>, so every
 * element must satisfy that element adapter's required keys. xiti goes through the adapter Moshi
 * resolves for XitiApiDTO. Either key may be absent or null and then stays null.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import eu.fenrifen.mbd.backend.services.apiDtos.XitiApiDTO
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class QuotationFormApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<QuotationFormApiDTO>() {

    /**
     * Index 0 is fields and index 1 is xiti, matching the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fields", "xiti")

    /**
     * Element errors surface from here: if one field object lacks a required key such as code, the
     * whole form fails to parse.
     */
    private val nullableListOfQuotationFormFieldsApiDTOAdapter: JsonAdapter<List<QuotationFormFieldsApiDTO>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                QuotationFormFieldsApiDTO::class.java
            ), emptySet(), "fields"
        )

    private val nullableXitiApiDTOAdapter: JsonAdapter<XitiApiDTO?> =
        moshi.adapter(XitiApiDTO::class.java, emptySet(), "xiti")

    override fun fromJson(reader: JsonReader): QuotationFormApiDTO {
        reader.beginObject()

        var fields: List<QuotationFormFieldsApiDTO>? = null
        var xiti: XitiApiDTO? = null

        // Keys may arrive in any order. Unknown ones are skipped, and a repeated key keeps its
        // last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fields = nullableListOfQuotationFormFieldsApiDTOAdapter.fromJson(reader)
                1 -> xiti = nullableXitiApiDTOAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return QuotationFormApiDTO(
            fields = fields,
            xiti = xiti
        )
    }

    override fun toJson(writer: JsonWriter, dto: QuotationFormApiDTO?) {
        // A null DTO is refused; wrap the adapter with nullSafe() to allow null.
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("fields")
        nullableListOfQuotationFormFieldsApiDTOAdapter.toJson(writer, dto.fields)
        writer.name("xiti")
        nullableXitiApiDTOAdapter.toJson(writer, dto.xiti)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 = 21 characters of prefix + 19 for "QuotationFormApiDTO" + 1 for the parenthesis.
        val s = StringBuilder(41)
            .append("GeneratedJsonAdapter(")
            .append("QuotationFormApiDTO")
            .append(')')
            .toString()
        return s
    }
}
