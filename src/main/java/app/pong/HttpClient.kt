package app.pong

/**
 * Sends a bodiless request to an absolute URL with extra headers; completion gets the HTTP status,
 * or -1 when the URL does not parse or no response came.
 */
interface HttpClient {
    fun delete(url: String, headers: Map<String, String>, completion: (Int) -> Unit)

    fun post(url: String, headers: Map<String, String>, completion: (Int) -> Unit)

    fun put(url: String, headers: Map<String, String>, completion: (Int) -> Unit)
}
