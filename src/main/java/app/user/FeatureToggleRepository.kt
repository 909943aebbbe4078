/*
 * Combines Firebase Remote Config values with a local toggle service to decide whether features
 * are on. Construction sets fetch throttling and in-app defaults. Each lookup then starts a
 * background fetch-and-activate but reads the values already active, so a fetched change only
 * affects later lookups. Fetch failures are only logged.
 */
package app.user

import android.util.Log
import app.config.Configuration2
import app.config.Environment
import features.Feature
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import app.data.FeatureTogglesDataService
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mbdiffusion.agriaffaires.R
import java.util.concurrent.TimeUnit
import com.google.android.gms.tasks.Task

class FeatureToggleRepository(
private val featureTogglesDataService: FeatureTogglesDataService,
private val configuration: Configuration2,
private val firebaseRemoteConfig: FirebaseRemoteConfig = Firebase.remoteConfig
) {

    init {
        firebaseRemoteConfig.ensureInitialized()
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings {
            // QA builds may refetch every 20 seconds and other environments at most every 12 hours
            // (43,200 seconds); fetches inside that window return cached values.
            setMinimumFetchIntervalInSeconds(
                if (configuration.environment == Environment.Qa) 20 else TimeUnit.HOURS.toSeconds(
                    12
                )
            )
        })
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    private fun fetchRemoteConfig() {
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task -> logFetchFailure(task) }
    }

    fun isFeatureEnabled(key: Feature): Boolean {
        fetchRemoteConfig()
        val remoteOraculum = firebaseRemoteConfig.getValue(key.key).asString()
            .toBooleanStrictOrNull()
        val featureToggle = featureTogglesDataService.isEnabled(key)
        // On only when the local toggle is on and the remote value is not strictly "false"; a
        // missing or non-boolean remote value such as "yes" parses to null and defers to the local
        // toggle.
        return remoteOraculum != false && featureToggle
    }

    /**
     * A switch named by its number rather than by a Feature: the remote value stored under that
     * number's name, or [default] when the remote config holds no "true"/"false" there.
     */
    fun isEnabled(key: Int, default: Boolean): Boolean {
        fetchRemoteConfig()
        return firebaseRemoteConfig.getValue(key.toString()).asString().toBooleanStrictOrNull() ?: default
    }

    companion object {
        private fun logFetchFailure(task: Task<*>) {
            if (!task.isSuccessful) {
                Log.e("FeatureToggles", "Failed fetchNewValues()", task.exception)
            }
        }
    }
}
