/*
 * Bundles currency choice and session checks for a settings screen. Its dependencies default to
 * the AppContainer services and repositories but can be passed in instead. Choosing a currency
 * saves it to the configuration and then rebuilds the shared CurrencyFormats formatters.
 */
package app.classifieds.adapter

import app.account.ui.SettingsViewModel
import app.adoption.ListItem
import app.catalog.CurrencyRepo
import app.catalog.SessionAccess
import app.config.Configuration2
import core.AppContainer
import app.livedata.CurrencyFormats
import eu.fenrifen.mbd.backend.models.ModelCurrency
import eu.fenrifen.mbd.backend.models.account.AccountFOAccessType

class CurrencySettings(uiState: SettingsViewModel? = null,
                       private val configurationService: Configuration2 = AppContainer.services().configuration(),
                       private val sessionRepo: SessionAccess = AppContainer.repositories().sessionRepo,
                       private val currencyRepo: CurrencyRepo = AppContainer.repositories().currencyRepo) {

    fun selectCurrency(currency: ModelCurrency) {
        configurationService.setCurrency(currency)
        // The formatters are rebuilt after the currency is saved, so they are not built from the
        // previous setting.
        CurrencyFormats.currencyFormat = CurrencyFormats.createSessionCurrencyFormat()
        CurrencyFormats.plainFormat = CurrencyFormats.createPlainFormat()
    }

    fun getCurrencies(): List<ModelCurrency> {
        return currencyRepo.currencies
    }

    fun getConfiguration(): ListItem {
        return configurationService.currency
    }

    fun isLoggedIn(): Boolean {
        return sessionRepo.hasSession()
    }

    fun isAccessDisabled(): Boolean {
        // A guest is never reported as disabled, and checkAccess is consulted only when a session
        // exists.
        return isLoggedIn() && (sessionRepo.checkAccess() == AccountFOAccessType.Disabled)
    }
}
