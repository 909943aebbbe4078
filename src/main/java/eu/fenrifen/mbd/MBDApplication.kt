/*
 * Application entry point: unless RouteService reports the LeakCanary process, onCreate enables
 * Crashlytics collection, starts Mobile Ads, creates the AppBootstrap that getAppSettings returns,
 * and then calls prepare on AppStartup before start.
 */
package eu.fenrifen.mbd

import android.app.Application
import app.AppBootstrap
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics
import routing.RouteService
import startup.AppStartup

open class MBDApplication : Application() {

    private fun onAdsInitialized(it: InitializationStatus?) {
        // Nothing to do once the ads SDK is ready
    }

    open fun initSdks(isReleaseMode: Boolean) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isReleaseMode)

        MobileAds.initialize(this) { onAdsInitialized(it) }
        appSettings = AppBootstrap()
    }

    private var appSettings: AppBootstrap? = null
    fun getAppSettings(): AppBootstrap? {
        return appSettings
    }

    override fun onCreate() {
        // Returns before super.onCreate, so that process skips all setup and getAppSettings stays
        // null.
        if (RouteService.of(this).isLeakCanaryProcess()) return

        super.onCreate()

        initSdks(true)

        val startup = AppStartup.from(this)
        startup.prepare()
        startup.start()
    }
}
