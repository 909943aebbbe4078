/*
 * Identifies which of the three apps this build is from BuildConfig.AppId, and supplies the app's
 * package name, display name, code and path segment; in JSON the apps are named "ag", "tp" and
 * "cm".
 */
package eu.fenrifen.mbd.backend.models

import app.error.DescriptiveError
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.BuildConfig

/**
 * Définit le nom de l'application actuelle.
 */
@JsonClass(generateAdapter = false)
enum class ApplicationType(
    val code: String
) {
    @Json(name = "ag")
    AGRIAFFAIRES("AG"),
    @Json(name = "tp")
    MACHINERY_ZONE("TP"),
    @Json(name = "cm")
    TRUCKS_CORNER("CM");

    /**
     * Package names are fixed for each constant and are not read from BuildConfig.
     */
    fun getPackageName(): String = when (this) {
        AGRIAFFAIRES -> "com.mbdiffusion.agriaffaires"
        MACHINERY_ZONE -> "com.mbdiffusion.machineryzone"
        TRUCKS_CORNER -> "com.mbdiffusion.truckscorner"
    }

    fun getPackage(): String = this.getPackageName()

    /** The application in server paths: its JSON name, e.g. "ag". */
    fun pathSegment(): String = code.lowercase(java.util.Locale.ROOT)

    fun getDisplayName(): String = when (this) {
        AGRIAFFAIRES -> "Agriaffaires"
        MACHINERY_ZONE -> "MachineryZone"
        TRUCKS_CORNER -> "Truckscorner"
    }

    companion object {

        /** The running app's type. */
        fun current(): ApplicationType = fromCurrentApp()

        /**
         * AppId is compared exactly, so any other value, including a different casing, throws
         * DescriptiveError rather than falling back to a default.
         */
        fun fromCurrentApp(): ApplicationType {
            val currentApp = BuildConfig.AppId

            return when {
                currentApp == "agriaffaires" -> AGRIAFFAIRES
                currentApp == "machineryzone" -> MACHINERY_ZONE
                currentApp == "truckscorner" -> TRUCKS_CORNER
                else -> throw DescriptiveError("Failed to get current app from: $currentApp")
            }
        }
    }
}
