package testing

import android.app.Application
import eu.fenrifen.mbd.MBDApplication
import java.io.Serializable

/**
 * How a run sets the application up, handed to the sync screen under its run-configuration extra.
 * A standard run lets the sync screen start the app's bootstrap; any other configuration
 * initializes the application itself.
 */
sealed class TestRunConfiguration : Serializable {
    abstract val isStandard: Boolean

    abstract fun initialize(application: Application)

    /** The app's own start: the bootstrap synchronises against the configured server. */
    object Default : TestRunConfiguration() {
        override val isStandard = true

        override fun initialize(application: Application) {
            (application as? MBDApplication)?.getAppSettings()?.start(application, null)
        }
    }
}
