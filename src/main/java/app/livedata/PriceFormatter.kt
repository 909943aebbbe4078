package app.livedata

import java.text.NumberFormat
import app.core.AppContainer
import app.labels.localize
import app.strings.StringKeys

class PriceFormatter {

    fun formatWithSuffix(
        price: Float,
        isBeforeTaxes: Boolean,
        formatter: NumberFormat = CurrencyFormats.accountCurrencyFormat,
        beforeTaxesSuffix: String = AppContainer.component
            .repositories()
            .labels()
            .localize(StringKeys.ClassifiedKeys.beforeTaxes.key)
    ) : String {
        val formattedPrice = formatter.format(price).toString()
        return when {
            // The suffix follows the formatted amount after one space.
            isBeforeTaxes -> "$formattedPrice $beforeTaxesSuffix"
            else -> formattedPrice
        }
    }
}
