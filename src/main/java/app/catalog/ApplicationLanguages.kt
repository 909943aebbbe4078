/*
 * Holds per-language settings decoded from a JSON map of language code to key to value, keeps one
 * language as current, and reads strings, booleans and site URLs from it. The secondary
 * constructor fills the map; setLanguage then resolves a code through resolveLanguage and
 * findLanguage, which follow disable flags and redirects, and stores the chosen code and map.
 * Site-related keys are turned into a per-application key (AA, MZ or TC) before lookup. The
 * companion holds a shared instance that init must set before getInstance is used.
 */
package app.catalog

import eu.fenrifen.mbd.backend.models.ApplicationLanguageKey
import eu.fenrifen.mbd.backend.models.ApplicationLanguageValue
import eu.fenrifen.mbd.backend.models.ApplicationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import network.MoshiHolder
import config.ApplicationTypeProvider
import core.AppContainer
import okhttp3.HttpUrl
import okio.buffer
import okio.source
import java.io.InputStream

class ApplicationLanguages(private val application: ApplicationType) {

    private var languages: Map<String, Map<String, ApplicationLanguageValue>> = HashMap()
    /**
     * Initialised while languages is still empty, so it starts as an empty map and getText and
     * getBoolean return null until setLanguage runs.
     */
    private var currentLanguage = (languages[defaultLanguage]
            ?: emptyMap())

    constructor(input: InputStream, application: ApplicationType) : this(application) {

        val languagesJsonAdapter: JsonAdapter<Map<String, Map<String, ApplicationLanguageValue>>> = MoshiHolder
            .instance
            .moshi()
            .adapter(
                Types
                    .newParameterizedType(
                        Map::class.java,
                        String::class.java,
                        Types.newParameterizedType(Map::class.java,
                            String::class.java,
                            ApplicationLanguageValue::class.java)))

        // A JSON null throws IllegalStateException; the stream is closed either way.
        languages = input.use { languageJson ->
            languageJson.source().use { source ->
                source.buffer().use {
                    languagesJsonAdapter.fromJson(it)
                }
            }
        }?: throw IllegalStateException("Failed to decode languages data")
    }

    /**
     * Ignores case and treats '-' and '_' alike, so "pt-BR" matches a stored "pt_br".
     */
    private fun sameCode(code1: String, code2: String): Boolean {
        return normalizeCode(code1) == normalizeCode(code2)
    }

    private fun findLanguage(code: String): Pair<String, Map<String, ApplicationLanguageValue>>? {

        // The return inside let ends the method for a matching key; with no match control falls
        // through to the final null.
        languages.entries.firstOrNull { sameCode(it.key, code) }?.let {  it ->
            val hasSite = getString(ApplicationLanguageKey.Site, it.value, currentApplication) != null
            // A stored true under the disable key sends the lookup to the default language, and
            // the !! throws if that language is absent.
            val isDisabled:Boolean? = getBoolean(ApplicationLanguageKey.DisableSite, it.value, currentApplication)

            return if (isDisabled == true) {
                //Site is disabled, use default language
                Pair(defaultLanguage, languages[defaultLanguage]!!)
            } else if (hasSite) {
                Pair(it.key, it.value)
            } else {
                // With neither a site nor a disable flag, the redirect code is resolved by the
                // same rules, recursively.
                val languageRedirect =
                    getString(ApplicationLanguageKey.RedirectSite, it.value, currentApplication)

                if (languageRedirect != null) {
                    findLanguage(languageRedirect)
                } else {
                    null
                }
            }
        }

        return null
    }

    fun getBoolean(key: ApplicationLanguageKey): Boolean? {
        // Reads the raw key code from the current language, without the per-application mapping
        // the companion getBoolean applies.
        return when (val value = currentLanguage[key.getCode()]) {
            is ApplicationLanguageValue.BooleanValue -> value.value
            else -> null
        }
    }

    fun resolveLanguage(code: String):Pair<String, Map<String, ApplicationLanguageValue>>{
        // Example: "fr-CA" becomes "fr_CA"; if nothing matches, "fr" is tried, then "en" is
        // returned, with an empty map if "en" is absent too.
        val languageCode1 = code.replace("-", "_")
        return findLanguage(languageCode1)
            ?: findLanguage(languageCode1.split("_").first())
            ?: Pair(defaultLanguage, languages[defaultLanguage] ?: emptyMap())
    }

    /**
     * Splits on '-' only: "pt-BR" gives "pt", while "pt_BR" is returned whole.
     */
    fun getPrimaryCode(code: String) = code.split("-")[0]

    val currentApplication: ApplicationType
        get() = application

    /**
     * Starts as "en" and changes only through setLanguage, which may store a different code than
     * the one requested.
     */
    var currentCode: String = defaultLanguage
        private set

    fun setLanguage(code: String) {
        val resolution = resolveLanguage(code)
        currentLanguage = resolution.second
        currentCode = resolution.first
    }

    fun getText(key: ApplicationLanguageKey): String? {

        val applicationKey = if (key == ApplicationLanguageKey.Site) {

            // Site is mapped using the app-wide configured application type, not this instance's
            // application; other keys, RedirectSite included, are looked up unmapped.
            when ( AppContainer.services().configuration().applicationType) {
                ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.AA
                ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.MZ
                ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.TC
            }
        } else {
            key
        }


        return when (val value = currentLanguage[applicationKey.getCode()]) {
            is ApplicationLanguageValue.StringValue -> value.value
            else -> null
        }
    }

    /*
     * Builds an url to the desired site according to preferred language
     */
    fun buildUrl(key:ApplicationLanguageKey): HttpUrl? {
        return buildUrl(key, currentLanguage, application)
    }

    companion object {
        /**
         * Reading it before init has run throws UninitializedPropertyAccessException.
         */
        lateinit var default: ApplicationLanguages

        /** The languages read at start; init must have run. */
        fun getInstance(): ApplicationLanguages = default

        fun init(input: InputStream) {

            default = ApplicationLanguages(input, ApplicationTypeProvider.instance.get())
        }

        /**
         * Used both as the fallback for unresolved codes and as the starting value of currentCode.
         */
        private var defaultLanguage = "en"

        private fun normalizeCode(code: String): String {
            return code.lowercase().replace("-", "_")
        }

        fun buildUrl(
            key: ApplicationLanguageKey,
            applicationLanguage: Map<String, ApplicationLanguageValue>,
            application: ApplicationType
        ): HttpUrl? {
            return getString(ApplicationLanguageKey.Site, applicationLanguage, application)?.let {site ->
                getString(key, applicationLanguage, application)?.let { urlSegment ->
                    // Drops the leading character of the stored segment
                    val pathSegment = urlSegment.removeRange(0, 1)
                    val urlBuilder = HttpUrl.Builder()
                        .scheme("https")
                        .host(site)

                    if (site != urlSegment) {
                        urlBuilder.addPathSegment(pathSegment)
                    }

                    urlBuilder.build()
                }
            }
        }

        fun getString(
            key: ApplicationLanguageKey,
            applicationLanguage: Map<String, ApplicationLanguageValue>,
            application: ApplicationType
        ): String? {

            // Only Site and RedirectSite are mapped per application; every other key is used as
            // given.
            val applicationKey = when (key) {
                ApplicationLanguageKey.Site -> {
                    when (application) {
                        ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.AA
                        ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.MZ
                        ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.TC
                    }
                }
                ApplicationLanguageKey.RedirectSite -> {
                    when (application) {
                        ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.RedirectAA
                        ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.RedirectMZ
                        ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.RedirectTC
                    }
                }
                else -> {
                    key
                }
            }

            // Non-string values and missing keys both yield null.
            return when (val value = applicationLanguage[applicationKey.getCode()]) {
                is ApplicationLanguageValue.StringValue -> value.value
                else -> null
            }
        }


        fun getBoolean(
            key: ApplicationLanguageKey,
            applicationLanguage: Map<String, ApplicationLanguageValue>,
            application: ApplicationType
        ): Boolean? {

            // Only DisableSite is mapped per application; every other key is used as given, and
            // non-boolean values yield null.
            val applicationKey = when (key) {
                ApplicationLanguageKey.DisableSite -> {
                    when (application) {
                        ApplicationType.AGRIAFFAIRES -> ApplicationLanguageKey.DisableAA
                        ApplicationType.MACHINERY_ZONE -> ApplicationLanguageKey.DisableMZ
                        ApplicationType.TRUCKS_CORNER -> ApplicationLanguageKey.DisableTC
                    }
                }
                else -> {
                    key
                }
            }

            return when (val value = applicationLanguage[applicationKey.getCode()]) {
                is ApplicationLanguageValue.BooleanValue -> value.value
                else -> null
            }
        }
    }
}
