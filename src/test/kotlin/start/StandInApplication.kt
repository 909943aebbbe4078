package start

import android.content.Context
import core.AppContainer
import eu.fenrifen.mbd.MBDApplication

/** MBDApplication with the setting that points the app at the stand-in API server on this machine. */
class StandInApplication : MBDApplication() {
    override fun onCreate() {
        // Each test is a new start, as a new process would be.
        forgetProcess()
        getSharedPreferences("configuration", Context.MODE_PRIVATE).edit()
            .putString("api_base_url", AppHost.server.baseUrl)
            // The push registry: the stand-in's, under an application name and key of its own.
            .putString("pong_registry_url", AppHost.server.baseUrl + "/registry")
            .putString("pong_app_name", "classifieds").putString("pong_api_key", "stand-in-key")
            .commit()
        super.onCreate()
    }

    /** The end of a test ends the process, and with it the timers the start left (a flash row's countdown ticks each second). */
    override fun onTerminate() {
        @Suppress("DEPRECATION")
        Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") }.forEach { it.stop() }
        super.onTerminate()
    }

    companion object {
        /**
         * Forgets what this JVM's process kept, as a new process would: the container built by an
         * earlier start and the session it held (the stored sign-in stays on the device).
         */
        fun forgetProcess() {
            AppContainer.component.javaClass.getDeclaredField("isReady").apply { isAccessible = true }
                .setBoolean(AppContainer.component, false)
            AppContainer.component.refresh()
            AppContainer.repositories().sessionRepo.session = null
        }
    }
}
