/*
 * Supplies the legal screen with translated texts, the app icon and two actions. It reads the app
 * configuration from the repository on every call, so each value follows the current
 * configuration. Accepting the notice is stored in the shared UI state. Opening the legal screen
 * posts a LanguageEvent through the inherited event posting.
 */
package app.legal

import android.graphics.Bitmap
import app.configuration.AppConfiguration
import app.configuration.ConfigurationRepository
import app.events.EventDispatcher
import app.events.LanguageEvent
import app.icons.AppIcons
import app.resources.LanguagesHelper
import app.resources.ResourcesHelper
import app.resources.TextCase
import notice.UiState

class LegalViewModel(
    configurationRepository: ConfigurationRepository,
    eventsRepository: EventDispatcher,
    languagesHelper: LanguagesHelper,
    resourcesHelper: ResourcesHelper,
    private val uiStateRepository: UiState
) : RouteService(configurationRepository, eventsRepository, languagesHelper, resourcesHelper) {

    fun getExternalLinkDescription(): String {
        val app: AppConfiguration.App = configurationRepository.appConfiguration.app
        // In the translated text, {url} is replaced by the configured app URL.
        return languagesHelper.translate(
            "external_link_description",
            replacements = mapOf("{url}" to app.url)
        )
    }

    fun getPrivacyPolicyText(): String {
        // Passes the configured custom privacy policy text and the key our_privacy_policy
        // together, and asks for the result in upper case.
        return languagesHelper.translateWithCase(
            configurationRepository.appConfiguration.languages.custom.privacyPolicy,
            "our_privacy_policy",
            TextCase.UPPER_CASE
        )
    }

    fun getPartnersTitle(): String {
        return languagesHelper.translateValue(
            configurationRepository.appConfiguration.languages.custom.partnersTitle,
            "our_partners_title"
        )
    }

    fun getAppIcon(size: Int): Bitmap {
        return AppIcons.load(configurationRepository.appConfiguration.app.url, size)
    }

    fun onLegalAccepted() {
        uiStateRepository.setNoticeWasHidden(true)
    }

    fun openLegalScreen() {
        postEvent(LanguageEvent())
    }
}
