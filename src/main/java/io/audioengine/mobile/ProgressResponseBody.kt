/*
 * Wraps an OkHttp response body so that reading its bytes reports download progress for one
 * chapter of a Download to a ProgressListener. source() wraps the underlying source once and
 * caches the buffered result, so every caller shares one running byte count. Length and content
 * type pass straight through from the wrapped body.
 */
package io.audioengine.mobile

import java.io.IOException
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody constructor(private val responseBody: ResponseBody, internal val progressListener: ProgressListener, internal val download: Download, internal val chapter: Chapter) : ResponseBody() {

    /**
     * Captured once at construction, and every percentage is computed against it.
     */
    private val bodyLength: Long = responseBody.contentLength()

    private var bufferedSource: BufferedSource? = null


    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {

            var percentage = 0
            var lastPercentage = 0
            // read progress so far
            var totalBytesRead = 0L

            @Throws(IOException::class)
            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // increment the total bytes read so far!
                totalBytesRead += if (bytesRead != -1L) bytesRead else 0L
                // Skipping a zero length avoids division by zero; for example, 250 of 1000 bytes
                // gives 25.
                if (bodyLength != 0L)
                    percentage = (totalBytesRead * 100L / bodyLength).toInt()
                // The listener is notified on each whole-percent change, on every read while at
                // 100, and at end of stream, when the final flag it receives is true.
                if (percentage != lastPercentage || percentage.toInt() == 100 || bytesRead == -1L)
                //Only Upadte when there is change or finish
                {
                    lastPercentage = percentage
                    progressListener.update(download, chapter, totalBytesRead, bodyLength, bytesRead == -1L)
                }
                return bytesRead
            }
        }
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun source(): BufferedSource {
        if (null == bufferedSource) {
            //Wrap the original source with custom wrapper to track the progress
            bufferedSource = wrapSource(responseBody.source()).buffer()
        }
        return bufferedSource!!
    }
}
