package app.data

/** Reads what the server says about the app. */
interface AppInfoDataService {
    fun fetchAppInfo(completion: (Result<AppInfo>) -> Unit)
}

/** The app's entry on the server; versionCode is sent as text. */
data class AppInfo(val versionCode: String)
