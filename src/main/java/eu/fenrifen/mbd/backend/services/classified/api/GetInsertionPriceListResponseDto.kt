/*
 * Holds the insertion price list response and turns it into a ModelInsertionPriceList. toPriceList
 * converts each parameter through toModel under its own key, and both price grids go through a row
 * helper that drops any row with a cell that fails to convert. Row indexes are taken before rows
 * are dropped, so a kept row keeps its original index in its keys, and a null grid becomes an
 * empty list. Only the title is required: if it fails to convert the whole result is null, while
 * every other part falls back to null.
 */
package eu.fenrifen.mbd.backend.services.classified.api

import app.adoption.ParameterValue
import app.adoption.ModelInsertionPriceList

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import eu.fenrifen.mbd.backend.services.helper.api.HelperParameterApiDTO

import pricelist.PriceListSource

@JsonClass(generateAdapter = true)
internal data class GetInsertionPriceListResponseDto(
    @Json(name = "has_non_free_price") val hasNonFreePrice: Boolean,
    @Json(name = "title_price_list") val titleParameter: HelperParameterApiDTO,
    @Json(name = "prices") val prices: List<List<HelperParameterApiDTO>>?,
    @Json(name = "renew_prices") val renewPrices: List<List<HelperParameterApiDTO>>?,
    @Json(name = "prices_message") val pricesMessageComponent: HelperParameterApiDTO?,
    @Json(name = "sub_sentences") val subSentences: GetInsertionPriceListSubSentencesResponseDto?,
    @Json(name = "commercial_message") val commercialMessageParameter: HelperParameterApiDTO?,
) : PriceListSource {
    override fun toPriceList(): ModelInsertionPriceList? {
        // A title that converts to null yields no price list at all.
        val titleParameter: ParameterValue = titleParameter.toModel("title") ?: return null
        // Cell keys carry row and column, so row 0, cell 1 is keyed "0;1-cell" here and
        // "0;1-cell-renew" in the renewal grid.
        val prices: List<List<ParameterValue>> = prices.mapRowsToParameterValuesList("-cell")
        val renewPrices: List<List<ParameterValue>> = renewPrices.mapRowsToParameterValuesList("-cell-renew")
        val subSentences: GetInsertionPriceListSubSentencesResponseDto? = this.subSentences
        val pricesMessageComponent: ParameterValue? =
            pricesMessageComponent?.toModel("price-message")
        // A missing sub_sentences object leaves both sub-sentence parameters null, while a present
        // one may still lack either part.
        val subSentenceRenewalComponent: ParameterValue? =
            subSentences?.renew?.toModel("sub-sentence-renew")
        val subSentenceRenewalPriceComponent: ParameterValue? =
            subSentences?.renewPrice?.toModel("sub-sentence-renew-price")
        val commercialMessageComponent: ParameterValue? =
            commercialMessageParameter?.toModel("commercial-message")
        return ModelInsertionPriceList(
            hasNonFreePrice = hasNonFreePrice,
            titleParameter = titleParameter,
            prices = prices,
            renewPrices = renewPrices,
            pricesMessageComponent = pricesMessageComponent,
            subSentencesRenewParameter = subSentenceRenewalComponent,
            subSentencesRenewPriceParameter = subSentenceRenewalPriceComponent,
            commercialMessageParameter = commercialMessageComponent,
        )
    }

    // Rows with any cell that fails to map are dropped entirely.
    private fun List<List<HelperParameterApiDTO>>?.mapRowsToParameterValuesList(cellSuffix: String) =
        this
            ?.mapIndexed { rowIndex, rows ->
                rows
                    .mapIndexed { cellIndex, cell -> cell.toModel("$rowIndex;$cellIndex$cellSuffix") }
                    .filterNotNull()
                    .takeIf { it.size == rows.size }
            }?.filterNotNull() ?: emptyList()
}
