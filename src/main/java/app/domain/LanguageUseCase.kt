package app.domain

import app.config.Configuration2
import eu.fenrifen.mbd.backend.models.ModelLanguage

class LanguageUseCase(private val configuration: Configuration2) {
    /** The language the app runs in, named by its code (e.g. "fr"), as the configuration reads it now. */
    fun execute(): ModelLanguage? = ModelLanguage(configuration.languageCode, configuration.languageCode)
}
