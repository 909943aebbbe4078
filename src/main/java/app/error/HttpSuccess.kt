package app.error

import java.net.HttpURLConnection
import okhttp3.Response

/**
 * Only 2xx codes other than 204 No Content count as success, so a 204 returns false.
 */
fun Response.isSuccessful() : Boolean{
    return (code in 200..299) && (code != HttpURLConnection.HTTP_NO_CONTENT)
}
