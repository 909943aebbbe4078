/*
 * Builds the list of sibling apps to offer the user and checks whether a package is installed.
 * getOurApps starts from the application types the data source knows and drops Trucks Corner
 * unless its redirection feature is on. It then drops the running app itself and maps each
 * remaining type to a PackageInfo with its display name, string key, package name and logo
 * drawable id.
 */
package app.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import app.adoption.PackageInfo
import core.AppContainer
import features.Feature
import app.strings.StringKeys
import app.data.ApplicationTypeSource
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ApplicationType

class OurAppsRepository(private val ourAppsDataService: ApplicationTypeSource) {

    fun getOurApps(): List<PackageInfo> {
        val appType = ourAppsDataService.currentApplicationType
        var types = ourAppsDataService.applicationTypes
        val isTrucksCornerRedirectionEnabled = AppContainer.features()
            .isFeatureEnabled(Feature.TrucksCornerRedirection)

        if (!isTrucksCornerRedirectionEnabled) {
            types = types.filter { it != ApplicationType.TRUCKS_CORNER }.toTypedArray()
        }

        // Example: running Agriaffaires with the feature off and all three types known leaves only
        // Machinery Zone.
        return types
            .filter { it != appType }
            .map { type ->
                val textKey: StringKeys
                val logoRes: Int
                when (type) {
                    ApplicationType.AGRIAFFAIRES -> {
                        textKey = StringKeys.Agriaffaires
                        logoRes = R.drawable.ic_ag
                    }
                    ApplicationType.MACHINERY_ZONE -> {
                        textKey = StringKeys.MachineryZone
                        logoRes = R.drawable.ic_tp
                    }
                    ApplicationType.TRUCKS_CORNER -> {
                        textKey = StringKeys.TrucksCorner
                        logoRes = R.drawable.ic_cm
                    }
                }
                PackageInfo(
                    name = type.getDisplayName(),
                    description = textKey,
                    packageName = type.getPackage(),
                    versionCode = logoRes
                )
            }
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun isAppInstalled(packageName: String, context: Context): Boolean {
        // getPackageInfo throws NameNotFoundException for a package that is not installed or not
        // visible to this app, and that case is reported as not installed.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (error: PackageManager.NameNotFoundException) {
            false
        }
    }
}
