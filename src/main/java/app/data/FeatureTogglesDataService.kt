package app.data

import features.Feature

/** Whether a feature is switched on in the app's own toggle file. */
interface FeatureTogglesDataService {
    fun isEnabled(key: Feature): Boolean
}
