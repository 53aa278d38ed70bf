/*
 * Reads header lines from an okio source into a Headers builder, adding each one leniently until
 * an empty line, and every line draws on one shared byte budget.
 */
package headers

import okhttp3.Headers
import okhttp3.internal.addHeaderLenient
import okio.BufferedSource

class HeadersReader(
    private val source: BufferedSource
) {
    // Remaining byte budget shared by all header lines read from the source.
    private var limit = 256L * 1024L

    fun readHeaders(): Headers {
        val result = Headers.Builder()
        while (true) {
            val line = readLine()
            if (line.length == 0) return result.build()
            addHeaderLenient(result, line)
        }
    }

    fun readLine(): String {
        // Throws EOFException if no line end appears within the remaining limit.
        val line = source.readUtf8LineStrict(limit)
        limit -= line.length
        return line
    }

    companion object {
    }
}
