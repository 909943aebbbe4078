/*
 * Converts GetInsertionPriceListSubSentencesResponseDto to and from a JSON object with the keys
 * "renew" and "renewPrice". One HelperParameterApiDTO adapter, obtained from the Moshi instance
 * given to the constructor, handles both keys. Reading walks the object key by key and collects
 * each recognised value into a local variable before building the DTO. Writing emits both keys in
 * a fixed order.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * [JsonAdapter] pour [GetInsertionPriceListSubSentencesResponseDto].
 */
class GetInsertionPriceListSubSentencesResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GetInsertionPriceListSubSentencesResponseDto>() {
    /**
     * Key order sets the indexes that selectName returns: "renew" is 0 and "renewPrice" is 1,
     * matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("renew", "renewPrice")

    /**
     * Both fields share this adapter because they have the same type.
     */
    private val nullableHelperParameterApiDTOAdapter: JsonAdapter<HelperParameterApiDTO?> = moshi.adapter(
        HelperParameterApiDTO::class.java,
        emptySet(), "renew"
    )

    /**
     * A missing key leaves its field null, and a repeated key keeps only its last value because
     * each match overwrites the variable.
     */
    override fun fromJson(reader: JsonReader): GetInsertionPriceListSubSentencesResponseDto {
        reader.beginObject()

        var renew: HelperParameterApiDTO? = null
        var renewPrice: HelperParameterApiDTO? = null

        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, so an object such as
            // {"renew":{...},"extra":1} still parses, with "extra" dropped.
            when (reader.selectName(options)) {
                -1 -> {
                    // Skip unknown properties
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    renew = nullableHelperParameterApiDTOAdapter.fromJson(reader)
                }
                1 -> {
                    renewPrice = nullableHelperParameterApiDTOAdapter.fromJson(reader)
                }
            }
        }

        reader.endObject()
        return GetInsertionPriceListSubSentencesResponseDto(
            renew = renew,
            renewPrice = renewPrice
        )
    }

    /**
     * A null DTO is rejected here rather than written as JSON null, so callers needing that must
     * wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GetInsertionPriceListSubSentencesResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("renew")
        nullableHelperParameterApiDTOAdapter.toJson(writer, value_.renew)
        writer.name("renewPrice")
        nullableHelperParameterApiDTOAdapter.toJson(writer, value_.renewPrice)
        writer.endObject()
    }

    /**
     * The capacity of 66 is the exact length of the result: 21 characters of prefix, 44 of class
     * name and 1 closing parenthesis.
     */
    override fun toString() = buildString(66) {
        append("GeneratedJsonAdapter(").append("GetInsertionPriceListSubSentencesResponseDto").append(')')
    }
}
