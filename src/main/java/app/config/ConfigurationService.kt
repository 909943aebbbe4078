/*
 * Builds the app's configuration once, at construction, from SharedPreferences, the device locale
 * and the given defaults, and writes later changes back to the same preferences. The init block
 * settles the language first, then currency, environment and API base URL, because the currency
 * fallback reads text from the language just selected. The currency and environment setters
 * persist their value, but apiClient and environmentCode are fixed in init, so a new environment
 * only reaches them when a new instance is built. hasLanguageChanged compares the current locale
 * against the language code that init stored.
 */
package app.config

import android.content.SharedPreferences
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ApplicationLanguageKey
import eu.fenrifen.mbd.backend.models.ApplicationType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelCurrency
import java.util.Locale
import config.ApplicationTypeProvider
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.catalog.ApplicationLanguages
import app.catalog.CurrencyRepo

class ConfigurationService(
        defaultCurrency: ModelCurrency,
        defaultLanguage: String,
        private val preferences: SharedPreferences,
        override val debugMode: Boolean
) : Configuration2 {

    override val version: Int = 1
    override val applicationType: ApplicationType = ApplicationTypeProvider.instance.get()
    override val rubricsName: String = applicationType.code.lowercase(Locale.ROOT)

    private val currencyKey = "ConfigurationService_currency"
    private val environmentKey = "ConfigurationService_environment"
    private val languageCodeKey = "ConfigurationService_languageCode"
    private val notFirstLaunchKey = "ConfigurationService_notFirstLaunch"
    // When set, this base URL replaces the environment's (e.g. a server on this machine).
    private val apiBaseUrlKey = "api_base_url"

    override val languageCode: String

    override var currency: ModelCurrency
        private set

    override var environment: Environment
        private set

    override val apiClient: HttpUrl
    override val environmentCode: Int
    override val languageChangedAtLaunch: Boolean
    private var notFirstLaunch: Boolean

    init {
        val languages = ApplicationLanguages.default
        val locale = Locale.getDefault()
        languages.setLanguage(locale.toLanguageTag())
        val cachedLanguage = languages.currentCode
        val cachedLanguageCode = preferences.getString(languageCodeKey, null)
        // False when no code was stored yet, so a first launch never counts as a language change;
        // otherwise true only if the stored code differs from the current one.
        this.languageChangedAtLaunch = cachedLanguageCode?.let { it != cachedLanguage } ?: false
        languageCode = cachedLanguage
        // Storing the current code here means later calls to hasLanguageChanged measure change
        // since this construction, not since the first launch.
        preferences.edit().putString(languageCodeKey, this.languageCode).apply()


        // A stored code wins even when CurrencyRepo can't find it; then defaultCurrency is used
        // directly and the language's currency is skipped. With no stored code, the language's
        // Currency text is looked up, and defaultCurrency ends the chain.
        currency = preferences.getString(currencyKey, null)?.let {
            CurrencyRepo.default.findCurrency(it) ?: defaultCurrency
        } ?: run {
            languages.getText(ApplicationLanguageKey.Currency)
                    ?.let { CurrencyRepo.default.findCurrency(it) }
        } ?: run {
            defaultCurrency
        }

        // An absent label and an unrecognised one both give the default environment, Prod.
        environment = preferences.getString(environmentKey, null)?.let { Environment.fromLabel(it) }
            ?: Environment.getDefault()

        environmentCode = when (environment) {
            Environment.Qa -> 581235
            Environment.Prod -> 580971
        }

        notFirstLaunch = preferences.getBoolean(notFirstLaunchKey, false)
        val url = preferences.getString(apiBaseUrlKey, null) ?: when (environment) {
            Environment.Qa -> "https://qa.example/v2.0/rs/api"
            Environment.Prod -> "https://prod.example/v2.0/rs/api"
        }
        // The !! holds for both literals; a stored base URL must be a well-formed URL too.
        apiClient = url.toHttpUrlOrNull()!!
    }

    private fun setNotFirstLaunch(value: Boolean) {
        notFirstLaunch = value
        preferences.edit().putBoolean(notFirstLaunchKey, notFirstLaunch).apply()
    }

    override fun hasLanguageChanged(): Boolean {
        val locale = Locale.getDefault()
        val resolved = ApplicationLanguages.default.resolveLanguage(locale.toLanguageTag()).first
        // Returns false before any code was stored, the same first-launch rule as
        // languageChangedAtLaunch.
        val cachedLanguageCode = preferences.getString(languageCodeKey, null)?: return false
        return cachedLanguageCode != resolved
    }

    override fun setCurrency(value: ModelCurrency) {
        currency = value
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString(currencyKey, currency.code).apply()
    }

    override fun setEnvironment(value: Environment) {
        environment = value
        preferences.edit().putString(environmentKey, environment.label).apply()
    }

    override fun setFirstLaunch(value: Boolean) {
        // Stored inverted: setFirstLaunch(false) writes true under notFirstLaunchKey.
        setNotFirstLaunch(value.not())
    }

    override fun imageDescriptorFor(category: Int): ImageDescriptor? {
        // Each application type has its own table from category number to drawable, and any other
        // category gives null, so callers get no descriptor rather than a placeholder. Several
        // numbers share a drawable across tables: cat_905 serves 905, 912 and 909.
        return when (applicationType) {
            ApplicationType.AGRIAFFAIRES -> {
                when (category) {
                    901 -> R.drawable.cat_901
                    902 -> R.drawable.cat_902
                    903 -> R.drawable.cat_903
                    904 -> R.drawable.cat_904
                    905 -> R.drawable.cat_905

                    907 -> R.drawable.cat_907
                    908 -> R.drawable.cat_908

                    25 -> R.drawable.ic_categories_jobs // jobs

                    else -> null
                }?.let { ImageDescriptor.IntDescriptor(it) }
            }
            ApplicationType.TRUCKS_CORNER -> {
                when (category) {
                    912 -> R.drawable.cat_905

                    567 -> R.drawable.cat_567

                    910 -> R.drawable.cat_904
                    25 -> R.drawable.ic_categories_jobs // jobs

                    else -> null
                }?.let { ImageDescriptor.IntDescriptor(it) }
            }
            ApplicationType.MACHINERY_ZONE -> {
                when (category) {
                    906 -> R.drawable.cat_903
                    902 -> R.drawable.cat_902
                    909 -> R.drawable.cat_905
                    908 -> R.drawable.cat_908
                    923 -> R.drawable.cat_907
                    910 -> R.drawable.cat_904
                    25 -> R.drawable.ic_categories_jobs // jobs

                    else -> null
                }?.let { ImageDescriptor.IntDescriptor(it) }
            }
        }
    }
}
