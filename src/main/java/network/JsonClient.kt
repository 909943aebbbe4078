/*
 * Declares the callback-based HTTP operations that the JSON extensions build on, plus a default
 * parser that uses the shared Moshi.
 */
package network

import java.io.File
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource

interface JsonClient {
    fun <T> fromJson(type: Class<T>, source: BufferedSource): T {
        // Closes the source after reading; a JSON null makes !! throw NullPointerException.
        return MoshiHolder.instance.moshi().adapter(type).let { adapter -> source.use { source -> adapter.fromJson(source)!! } }
    }

    fun enqueue(
        request: Request,
        completion: (Response?, BufferedSource?, Error?) -> Unit
    )
    fun enqueueRaw(
        request: Request,
        completion: (BufferedSource?, Error?) -> Unit
    )

    fun download(
        request: Request,
        file: File,
        completion: (Error?) -> Unit
    )
}
