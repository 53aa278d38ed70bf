/*
 * Sets the device User-Agent on each request and wraps the returned response's body in
 * DownloadResponseBody with the callback. When the retryDownload resource flag is on and a
 * successful reply's Content-type contains text/html, the response is closed, the thread sleeps
 * three seconds and intercept runs again on the same chain. retryCount lives on the instance, so
 * the five-retry limit counts across all calls through this interceptor.
 */
package app.download2

import android.content.Context
import es.velvitro.digcomp.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import util.AppUtils

class DownloadInterceptor(private val context: Context) : Interceptor {

    private var retryCount = 0
    private var pendingChain: Interceptor.Chain? = null
    private var callback: DownloadListener? = null

    /**
     * Passes a non-empty type lacking those substrings, so "text/html; charset=utf-8" passes while
     * "application/pdf" fails.
     */
    private fun isDownloadableType(contentType: String): Boolean {
        return contentType.isNotEmpty()
                && !contentType.contains("audio/")
                && !contentType.contains("video/")
                && !contentType.contains("epub+zip")
                && !contentType.contains("octet-stream")
                && !contentType.contains("pdf")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Keep the chain for retries only when retrying is enabled
        if (context.resources.getBoolean(R.bool.retryDownload)) {
            pendingChain = chain
        }
        val request = chain.request()

        val builder = request.newBuilder()

        // Set the device User-Agent
        val userAgent = AppUtils.getUserAgent()
        builder.header("User-Agent", userAgent)

        // Proceed with request; retry if we got HTML when a download was expected
        var response : Response? = null
        try {
            response = chain.proceed(builder.build())
            if (response.isSuccessful) {
                val contentType = response.headers["Content-type"].orEmpty()
                if (isDownloadableType(contentType) &&
                    contentType.contains("text/html") &&
                    retryCount < 5 &&
                    context.resources.getBoolean(R.bool.retryDownload)) {
                    // Closed before retrying so the discarded reply's connection is released.
                    response.close()
                    runBlocking {
                        delay(3000)
                    }
                    ++retryCount
                    if (pendingChain != null) {
                        // Recursion rebuilds the request from the chain, so the User-Agent header
                        // is set again.
                        return intercept(chain)
                    }
                }
            }
        } catch (ex: Exception) {
            // Closes any partial response, then rethrows the original exception to the caller.
            response?.close()
            throw ex
        }
        return response!!.newBuilder().body(
            DownloadResponseBody(
                response.body,
                callback
            )
        ).build()
    }
}
