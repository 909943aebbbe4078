/*
 * Loads boolean feature flags from a JSON asset once, at construction, and answers lookups from
 * that map; an unreadable asset leaves every flag off.
 */
package features

import android.content.Context
import app.error.recordThrowable
import features.Feature
import com.squareup.moshi.Types
import network.MoshiHolder
import app.data.FeatureTogglesDataService
import java.io.IOException
import java.nio.charset.Charset

class FeatureToggles(applicationContext: Context) : FeatureTogglesDataService {
    private var toggles = mapOf<String, Boolean>()

    init {
        try {
            val inputStream = applicationContext.assets.open(FEATURE_TOGGLES_JSON)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()

            val jsonString = String(buffer, Charset.defaultCharset())
            // Boolean::class.javaObjectType gives java.lang.Boolean, because a primitive boolean
            // cannot be a type argument of Map.
            val type = Types.newParameterizedType(Map::class.java, String::class.java, Boolean::class.javaObjectType)
            // A null parse result keeps the empty map.
            MoshiHolder.instance.moshi().adapter<Map<String, Boolean>>(type).fromJson(jsonString)?.let { featureToggles ->
                toggles = featureToggles
            }
        } catch (ex: IOException) {
            // Only I/O errors are caught and recorded; toggles then stays empty.
            recordThrowable(ex)
        }
    }

    /**
     * Keys absent from the JSON read as disabled, e.g. with {"a": true} only a feature whose key
     * is "a" is enabled.
     */
    override fun isEnabled(key: Feature): Boolean = toggles[key.key] ?: false

    companion object {
        private const val FEATURE_TOGGLES_JSON = "feature_toggles.json"
    }
}
