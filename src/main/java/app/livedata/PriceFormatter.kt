/*
 * Formats a price with the account currency format by default. For before-tax prices it appends a
 * space and the localized before-taxes label. Either default can be overridden per call. The Int
 * overload converts to Float and uses both defaults.
 */
package app.livedata

import java.text.NumberFormat
import core.AppContainer
import app.strings.StringKeys

class PriceFormatter {

    fun formatWithSuffix(
        price: Float,
        isBeforeTaxes: Boolean,
        formatter: NumberFormat = CurrencyFormats.accountCurrencyFormat,
        beforeTaxesSuffix: String = AppContainer.services().labelStore()
            .localize(StringKeys.ClassifiedKeys.beforeTaxes.key)
    ) : String {
        val formattedPrice = formatter.format(price).toString()
        return when {
            isBeforeTaxes -> "$formattedPrice $beforeTaxesSuffix"
            else -> formattedPrice
        }
    }

    /** A whole amount, as the options' totals are counted. */
    fun formatWithSuffix(price: Int, isBeforeTaxes: Boolean): String =
        formatWithSuffix(price.toFloat(), isBeforeTaxes)
}
