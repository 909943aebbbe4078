package app.error

import java.net.HttpURLConnection
import mj.e0_2

fun e0_2.isSuccessful() : Boolean{
    // 204 No Content counts as unsuccessful even though it is 2xx.
    return (z() in 200..299) && (z() != HttpURLConnection.HTTP_NO_CONTENT)
}
