package network

import java.io.File
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import mj.a0_2
import mj.c_2

interface HttpClientHolder {

    companion object {
        fun createHttpClient(cacheDir: File): a0_2 {
            val client = a0_2.a_2()
            // Sockets come from TaggedSocketFactory wrapping the platform default factory.
            client.K(TaggedSocketFactory(SocketFactory.getDefault()))
            client.d(60, TimeUnit.SECONDS)
                .e(60, TimeUnit.SECONDS)
                .J(60, TimeUnit.SECONDS)
                .L(60, TimeUnit.SECONDS)
            // 10L * 1024 * 1024 = 10,485,760. The Long literal keeps the product a Long.
            client.c(c_2(cacheDir, 10L * 1024 * 1024))
            return client.b()
        }
    }

}
