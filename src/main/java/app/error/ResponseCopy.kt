package app.error

import okio.BufferedSink
import okio.BufferedSource

/**
 * Drains this source completely into out and returns out so calls can be chained.
 */
fun BufferedSource.copyInto(out: BufferedSink): BufferedSink {
    out.writeAll(this)
    return out
}
