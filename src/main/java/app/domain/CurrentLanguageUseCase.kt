package app.domain

import app.config.Configuration2
import eu.fenrifen.mbd.backend.models.ModelLanguage
import java.util.Locale

/** The language the app shows its texts in, as the configuration holds it. */
class CurrentLanguageUseCase(private val configuration: Configuration2) {
    fun get(): ModelLanguage? {
        val code = configuration.languageCode
        val locale = Locale(code)
        return ModelLanguage(code, locale.getDisplayLanguage(locale))
    }
}
