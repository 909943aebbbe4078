/*
 * Reads and writes the insertion price list response as a JSON object, one branch per known key.
 * Adapters for booleans, parameters, nested parameter grids and sub-sentences are built once from
 * the Moshi instance and shared by every read and write. fromJson puts each field in a nullable
 * local and builds the DTO after the object closes. Only has_non_free_price and title_price_list
 * must be present and non-null; for the other five, a missing key and a JSON null give the same
 * result. toJson writes all seven keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types.newParameterizedType
import com.squareup.moshi.`internal`.Util.missingProperty
import com.squareup.moshi.`internal`.Util.unexpectedNull

import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO

internal class GetInsertionPriceListResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GetInsertionPriceListResponseDto>() {
    /**
     * selectName returns a position in this list, so the when branches 0 to 6 depend on this
     * order.
     */
    private val options: Options =
        Options.of(
            "has_non_free_price",
            "title_price_list",
            "prices",
            "renew_prices",
            "prices_message",
            "sub_sentences",
            "commercial_message",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "hasNonFreePrice",
        )

    /**
     * Used only for the required title; fromJson turns a null result from it into an error.
     */
    private val helperParameterApiDTOAdapter: JsonAdapter<HelperParameterApiDTO> =
        moshi.adapter(
            HelperParameterApiDTO::class.java,
            emptySet(),
            "titleParameter",
        )

    /**
     * Serves both prices and renew_prices, reading a list of rows where each row is a list of
     * parameters.
     */
    private val nullableListOfListOfHelperParameterApiDTOAdapter: JsonAdapter<List<List<HelperParameterApiDTO>>?> =
        moshi.adapter(
            newParameterizedType(
                List::class.java,
                newParameterizedType(
                    List::class.java,
                    HelperParameterApiDTO::class.java,
                ),
            ),
            emptySet(),
            "prices",
        )

    /**
     * Same parameter type as above, but used for the optional prices_message and
     * commercial_message, where a null is kept.
     */
    private val nullableHelperParameterApiDTOAdapter: JsonAdapter<HelperParameterApiDTO?> =
        moshi.adapter(
            HelperParameterApiDTO::class.java,
            emptySet(),
            "pricesMessageComponent",
        )

    private val nullableGetInsertionPriceListSubSentencesResponseDtoAdapter: JsonAdapter<GetInsertionPriceListSubSentencesResponseDto?> =
        moshi.adapter(
            GetInsertionPriceListSubSentencesResponseDto::class.java,
            emptySet(),
            "subSentences",
        )

    override fun toString(): String {
        // Capacity 54 matches the text: 21 for the prefix, 32 for the class name and 1 for the
        // parenthesis.
        return buildString(54) {
            append("GeneratedJsonAdapter(")
            append("GetInsertionPriceListResponseDto")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): GetInsertionPriceListResponseDto {
        var hasNonFreePrice: Boolean? = null
        var titleParameter: HelperParameterApiDTO? = null
        var prices: List<List<HelperParameterApiDTO>>? = null
        var renewPrices: List<List<HelperParameterApiDTO>>? = null
        var pricesMessageComponent: HelperParameterApiDTO? = null
        var subSentences: GetInsertionPriceListSubSentencesResponseDto? = null
        var commercialMessageParameter: HelperParameterApiDTO? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key replaces the earlier value, so the last one read wins.
            when (reader.selectName(options)) {
                // A JSON null on a required field fails at once rather than at the end of the
                // object.
                0 ->
                    hasNonFreePrice =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "hasNonFreePrice",
                            "has_non_free_price",
                            reader,
                        )

                1 ->
                    titleParameter =
                        helperParameterApiDTOAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "titleParameter",
                            "title_price_list",
                            reader,
                        )

                // Optional fields take null straight through, so a JSON null here cannot be told
                // apart from an absent key.
                2 -> prices = nullableListOfListOfHelperParameterApiDTOAdapter.fromJson(reader)
                3 ->
                    renewPrices =
                        nullableListOfListOfHelperParameterApiDTOAdapter.fromJson(reader)

                4 ->
                    pricesMessageComponent = nullableHelperParameterApiDTOAdapter.fromJson(reader)
                5 ->
                    subSentences =
                        nullableGetInsertionPriceListSubSentencesResponseDtoAdapter.fromJson(reader)

                6 ->
                    commercialMessageParameter =
                        nullableHelperParameterApiDTOAdapter.fromJson(reader)

                -1,
                -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // On -1 the name is still unread, so both skipName and skipValue are needed
                    // before the next hasNext.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required field that is still null here was never seen, and raises missingProperty
        // naming both the Kotlin and the JSON name.
        return GetInsertionPriceListResponseDto(
            hasNonFreePrice =
                hasNonFreePrice ?: throw missingProperty(
                    "hasNonFreePrice",
                    "has_non_free_price",
                    reader,
                ),
            titleParameter =
                titleParameter ?: throw missingProperty(
                    "titleParameter",
                    "title_price_list",
                    reader,
                ),
            prices = prices,
            renewPrices = renewPrices,
            pricesMessageComponent = pricesMessageComponent,
            subSentences = subSentences,
            commercialMessageParameter = commercialMessageParameter,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        dto: GetInsertionPriceListResponseDto?,
    ) {
        // A null DTO is refused; writing a nullable value must go through nullSafe.
        if (dto == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // writer.name is called for every key, including optional ones whose value is null.
        writer.beginObject()
        writer.name("has_non_free_price")
        booleanAdapter.toJson(writer, dto.hasNonFreePrice)
        writer.name("title_price_list")
        helperParameterApiDTOAdapter.toJson(writer, dto.titleParameter)
        writer.name("prices")
        nullableListOfListOfHelperParameterApiDTOAdapter.toJson(writer, dto.prices)
        writer.name("renew_prices")
        nullableListOfListOfHelperParameterApiDTOAdapter.toJson(writer, dto.renewPrices)
        writer.name("prices_message")
        nullableHelperParameterApiDTOAdapter.toJson(writer, dto.pricesMessageComponent)
        writer.name("sub_sentences")
        nullableGetInsertionPriceListSubSentencesResponseDtoAdapter.toJson(
            writer,
            dto.subSentences,
        )
        writer.name("commercial_message")
        nullableHelperParameterApiDTOAdapter.toJson(writer, dto.commercialMessageParameter)
        writer.endObject()
    }
}
