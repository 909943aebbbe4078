/*
 * Builds an OkHttpClient whose sockets come from a TaggedSocketFactory over the platform default,
 * with a disk response cache in the given directory.
 */
package network

import java.io.File
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import okhttp3.Cache
import okhttp3.OkHttpClient

interface HttpClientHolder {

    companion object {
        fun createHttpClient(cacheDir: File): OkHttpClient {
            val client = OkHttpClient.Builder()
            client.socketFactory(TaggedSocketFactory(SocketFactory.getDefault()))
            // Each of the four timeouts is 60 seconds.
            client.callTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
            // Cache size cap: 10 × 1024 × 1024 = 10,485,760 bytes.
            client.cache(Cache(cacheDir, 10L * 1024 * 1024))
            return client.build()
        }
    }

}
