package network

import java.io.File
import mj.c0_2
import mj.e0_2
import zj.h_2

interface JsonClient {
    fun <T> fromJson(type: Class<T>, source: h_2): T {
        // The source is closed once parsing ends. A null parse result throws through !! instead of
        // being returned.
        return MoshiHolder.buildMoshi().c(type).let { adapter -> source.use { source -> adapter.c(source)!! } }
    }

    fun enqueue(
        request: c0_2,
        completion: (e0_2?, h_2?, Error?) -> Unit
    )
    fun enqueueRaw(
        request: c0_2,
        completion: (h_2?, Error?) -> Unit
    )

    fun download(
        request: c0_2,
        file: File,
        completion: (Error?) -> Unit
    )
}
