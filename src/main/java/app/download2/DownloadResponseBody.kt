/*
 * Wraps a response body so that an IOException raised while reading it is passed to the
 * DownloadListener and then rethrown, leaving the reader's own error handling unchanged.
 */
package app.download2

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer
import java.io.IOException

/** A downloaded body whose read failures reach [callback]. */
class DownloadResponseBody(
    private val responseBody: ResponseBody?,
    private val callback: DownloadListener?,
) : ResponseBody() {

    /**
     * Built on first use and then kept, so the underlying source is wrapped only once.
     */
    private val bufferedSource: BufferedSource? by lazy {
        responseBody?.source()?.let { source ->
            object : ForwardingSource(source) {
                override fun read(sink: Buffer, byteCount: Long): Long = try {
                    super.read(sink, byteCount)
                } catch (e: IOException) {
                    callback?.onError(e)
                    throw e
                }
            }.buffer()
        }
    }

    override fun contentLength(): Long = responseBody?.contentLength() ?: 0L

    override fun contentType(): MediaType? = responseBody?.contentType()

    /**
     * Without a body an empty Buffer is returned, so a reader sees end of input at once.
     */
    override fun source(): BufferedSource = bufferedSource ?: Buffer()
}
