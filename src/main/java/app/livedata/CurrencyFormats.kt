/*
 * Builds the shared number formats for prices. One is a plain default-locale format. One takes its
 * symbol from the configured session currency. One takes its symbol from the selected account's
 * currency when the currency list knows its code. All three are created when the companion object
 * is first used. The two var formats can be swapped later, and priceFormat returns whichever
 * currency format is current at call time.
 */
package app.livedata

import app.catalog.CurrencyRepo
import core.AppContainer
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class CurrencyFormats {

    companion object {

        var plainFormat: NumberFormat = { createPlainFormat() }()

        var currencyFormat: NumberFormat = { createSessionCurrencyFormat() }()

        /**
         * Evaluated once at companion initialization, so it uses the account that was selected at
         * that moment.
         */
        val accountCurrencyFormat: NumberFormat = { createAccountCurrencyFormat() }()

        /** Prices in result lists are shown in the session currency. */
        fun priceFormat(): NumberFormat = currencyFormat

        fun createSessionCurrencyFormat(): NumberFormat {
            val currencyFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE)
            currencyFormat.maximumFractionDigits = 0
            // The layout comes from the French currency instance, but the symbols come from a
            // default-locale DecimalFormat, so separators follow the device locale; with zero
            // fraction digits, 1234.6 prints as 1235.
            val symbols = DecimalFormat().decimalFormatSymbols
            symbols.currencySymbol = AppContainer.services().configuration().currency.symbol
            (currencyFormat as DecimalFormat).decimalFormatSymbols = symbols
            (currencyFormat as DecimalFormat).maximumFractionDigits = 0
            return currencyFormat
        }

        // Falls back to the session currency when the selected account has none
        fun createAccountCurrencyFormat(): NumberFormat {
            val currency = AppContainer.repositories().sessionRepo
                .session
                ?.selectedAccount
                ?.account
                ?.currencyCode?.let { code -> CurrencyRepo.default.currencies.firstOrNull { it.code == code } }
            return if (currency == null) {
                createSessionCurrencyFormat()
            } else {
                val currencyFormat = NumberFormat.getCurrencyInstance(Locale.FRANCE)
                currencyFormat.maximumFractionDigits = 0
                val symbols = DecimalFormat().decimalFormatSymbols
                symbols.currencySymbol = currency.symbol
                (currencyFormat as DecimalFormat).decimalFormatSymbols = symbols
                (currencyFormat as DecimalFormat).maximumFractionDigits = 0
                currencyFormat
            }
        }

        fun createPlainFormat(): NumberFormat {
            return NumberFormat.getInstance()
        }
    }
}
