package app.config

import eu.fenrifen.mbd.backend.models.ApplicationType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelCurrency
import okhttp3.HttpUrl

/** The app's settings: application, language, currency, environment and the API base it gives. */
interface Configuration2 {
    val debugMode: Boolean
    val version: Int
    val applicationType: ApplicationType
    val languageCode: String
    val currency: ModelCurrency
    val environment: Environment
    val environmentCode: Int
    val apiClient: HttpUrl
    val languageChangedAtLaunch: Boolean

    /** Name of the rubric tree file the server serves per language. */
    val rubricsName: String

    fun hasLanguageChanged(): Boolean

    fun setCurrency(value: ModelCurrency)

    fun setEnvironment(value: Environment)

    fun setFirstLaunch(value: Boolean)

    fun imageDescriptorFor(category: Int): ImageDescriptor?

    /** Id of the rubric tree's root: the top rubrics are its children (parent_id 0). */
    fun rootRubricId(): Int = 0

    /** The folder of the brands file on the server: the application's brand group. */
    fun brandsGroup(): ApplicationType = applicationType

    /** Name of the brands file the server serves per application, like the rubric tree's. */
    fun brandsFileName(): String = rubricsName
}
