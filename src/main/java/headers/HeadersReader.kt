package headers

import gx.u_2
import yx.g_2

class HeadersReader(
    private val source: g_2
) {
    // Remaining byte budget shared by all header lines read from the source.
    private var limit = 256L * 1024L

    fun readHeaders(): u_2 {
        val result = u_2.a_2()
        // An empty line ends the header block; each other line is added before reading on.
        while (true) {
            val line = readLine()
            if (line.length == 0) return result.f()
            result.c(line)
        }
    }

    fun readLine(): String {
        // Each line's length is taken from the shared budget, so later lines get a smaller limit.
        val line = source.J(limit)
        limit -= line.length
        return line
    }

    companion object {
    }
}
