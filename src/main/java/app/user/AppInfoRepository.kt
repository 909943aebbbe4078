/*
 * Fetches the app info and caches its version code, calling completion after every fetch,
 * successful or not.
 */
package app.user

import app.data.AppInfoDataService

class AppInfoRepository(private val appInfoDataService: AppInfoDataService) {

    var versionCode: Int? = null

    fun fetchVersionCode(completion: () -> Unit) {
        appInfoDataService.fetchAppInfo { result ->
            if (result.isSuccess) {
                // A version code that is not a whole number becomes null, and a failed fetch keeps
                // the previous value.
                versionCode = result.getOrThrow().versionCode.toIntOrNull()
            }
            completion()
        }
    }
}
