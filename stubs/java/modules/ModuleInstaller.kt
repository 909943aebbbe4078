// Stand-in for the Play services installer the app calls at start (it brings the device's
// security provider and modules up to date). This host has no Google Play services: it installs
// nothing and reports no failure.
package modules

import android.app.Application

object ModuleInstaller {
    fun install(application: Application) {}
}
