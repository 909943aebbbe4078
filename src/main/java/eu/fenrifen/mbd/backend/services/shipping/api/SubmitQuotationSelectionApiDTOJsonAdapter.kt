/*
 * Maps SubmitQuotationSelectionApiDTO to and from a JSON object with one "carriers" array of
 * integers. fromJson reads the object's keys in any order and hands the carriers value to a nested
 * list adapter. It builds the DTO only after the closing brace. toJson writes the key back through
 * the same adapter.
 */
package eu.fenrifen.mbd.backend.services.shipping.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubmitQuotationSelectionApiDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubmitQuotationSelectionApiDTO>() {
    private val options: JsonReader.Options = JsonReader.Options.of("carriers")

    /**
     * The element type is the boxed Integer class, because a list holds objects, not primitive
     * ints.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Int::class.javaObjectType,
            ),
            emptySet(),
            "carriers",
        )

    override fun toString(): String =
        buildString(52) {
            // Capacity 52 matches the result exactly: 21 characters for the prefix, 30 for the DTO
            // name and 1 for the closing parenthesis.
            append("GeneratedJsonAdapter(").append("SubmitQuotationSelectionApiDTO").append(')')
        }

    override fun fromJson(reader: JsonReader): SubmitQuotationSelectionApiDTO {
        reader.beginObject()
        var carriers: List<Int>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier list, so the last one wins. An
                    // explicit null fails here at once.
                    carriers =
                        listOfIntAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("carriers", "carriers", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SubmitQuotationSelectionApiDTO(
            carriers = carriers ?: throw Util.missingProperty("carriers", "carriers", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        dto: SubmitQuotationSelectionApiDTO?,
    ) {
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("carriers")
        listOfIntAdapter.toJson(writer, dto.carriers)
        writer.endObject()
    }
}
