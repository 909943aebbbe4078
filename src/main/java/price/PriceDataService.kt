package price

import app.data.AppInfo
import app.data.AppInfoDataService
import app.error.ErrorDefaults
import com.squareup.moshi.JsonReader
import network.JsonClient

/**
 * Reads the app's entry on the server: {"version_code": "<code>"} (a number is read as its text).
 * A missing code, an unreadable body or a request error is a failure.
 */
class PriceDataService(
    private val routeProvider: PriceRouteProvider,
    private val dataLoader: JsonClient
) : AppInfoDataService {

    override fun fetchAppInfo(completion: (Result<AppInfo>) -> Unit) {
        dataLoader.enqueueRaw(routeProvider.buildAppInfoRequest()) { source, error ->
            val versionCode = try {
                source?.use { readVersionCode(JsonReader.of(it)) }
            } catch (e: Exception) {
                null
            }
            completion(
                if (versionCode != null && error == null) Result.success(AppInfo(versionCode))
                else Result.failure(error ?: ErrorDefaults.defaultError)
            )
        }
    }

    private fun readVersionCode(reader: JsonReader): String? {
        var versionCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.nextName() == "version_code") versionCode = reader.nextString() else reader.skipValue()
        }
        reader.endObject()
        return versionCode
    }
}
