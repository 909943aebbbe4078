/*
 * Reads lines from the source until an empty line and adds each one to a Headers builder. Every
 * line, including lines from direct readLine calls, draws on one character budget that is shared
 * by the whole instance.
 */
package headers

import http.Headers
import java.io.EOFException
import stream.EmptyResponse

class HeaderReader(
    private val source: EmptyResponse,
) {
    // Remaining number of characters allowed for all header lines
    private var limit = 256L * 1024

    @Throws(EOFException::class)
    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.isEmpty()) break
            result.add(line)
        }
        return result.build()
    }

    @Throws(EOFException::class)
    fun readLine(): String {
        val line = source.readUtf8LineStrict(limit)
        // For example, the budget starts at 262144, so after a 100-character line the next read is
        // given 262044.
        limit -= line.length.toLong()
        return line
    }

    companion object
}
