/*
 * A Media3 DataSource that plays encrypted audio from a network URL or a local file by decrypting
 * it in chunks of at most BUFFER bytes into an in-memory stream. open resets per-read state and
 * loads the chunk at the requested position. read serves bytes from that stream and loads the next
 * chunk when it runs dry. When a load throws an IOException, loadSegment asks the ErrorListener
 * for a new URL and blocks on a latch until updateToken, reportError or close releases it. It then
 * retries while the retry count stays at five or less.
 */
package velvitro.reader_kotlin.ui.mediaplayer.service

import android.content.Context
import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.ExoPlaybackException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import encryption.Alice
import encryption.AliceProvider
import extensions.isNetworkUrl
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.URL
import java.net.URLConnection
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import kotlin.math.min
import app.network4.NetworkUtils
import app.security.PasswordProvider

@UnstableApi
class EncryptedAudioDataSource(
    private var contentLength: Long,
    private val networkUtils: NetworkUtils,
    private val allowMobileData: Boolean,
    private val getIsTemporaryDataStreamAllowed: () -> Boolean,
    private val context: Context,
    private val errorListener: ErrorListener
) : DataSource {

    companion object {
        /**
         * Bytes decrypted per load; read places each next chunk at the open position plus a
         * multiple of this.
         */
        const val BUFFER = 1280000L
        const val FORMAT = "AUDIO_ENCRYPTED"
    }

    /**
     * Set by updateToken; while set, getUri returns it instead of the spec's URI, so later loads
     * use the new token; open clears it when a different URI is opened.
     */
    private var overrideUrl: String? = null

    private var dataSpec: DataSpec? = null
    private var alice: Alice = AliceProvider.getAliceInstance()
    private var currentStream: ByteArrayInputStream? = null
    /**
     * Chunks loaded since open; open sets 1 because open itself loads the chunk at the spec
     * position.
     */
    private var segmentIndex = 1
    private var retries = 0
    /**
     * True from awaitTokenRefresh until updateToken or clearError; while true, loadSegment returns
     * without loading.
     */
    private var waitingForNewUrl = false
    /**
     * Once set, open and failed loads throw it wrapped in an IOException until clearError resets
     * it.
     */
    private var pendingError: Exception? = null

    private var refreshLatch: CountDownLatch? = null

    override fun getUri(): Uri = overrideUrl?.let { Uri.parse(it) } ?: dataSpec!!.uri

    private var transferListener: TransferListener? = null

    override fun addTransferListener(transferListener: TransferListener) {
        this.transferListener = transferListener
    }

    /**
     * Keeps the decryptor, cached length and override URL only when the same URI is reopened. The
     * result is the bytes left after the position, e.g. length 5,000,000 at position 1,000,000
     * gives 4,000,000; a negative length passes through unchanged.
     */
    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec?.let {
            if (it.uri != dataSpec.uri) {
                alice = AliceProvider.getAliceInstance()
                contentLength = -1
                overrideUrl = null
            }
        }

        pendingError?.let {
            throw IOException("Failed to refresh token", it)
        }

        this.dataSpec = dataSpec
        segmentIndex = 1
        loadSegment(uri.toString(), dataSpec.position)
        val length = getContentLength(uri.toString())
        return if (length < 0) length else length - dataSpec.position
    }

    private fun loadSegment(url: String, offset: Long) {
        if (waitingForNewUrl) {
            return
        }
        // Offsets past the end are clamped to the length, so the check below takes the no-load
        // branch.
        var pos = offset
        if (pos > getContentLength(url)) {
            pos = getContentLength(url)
        }
        try {
            // E.g. length 3,000,000 at pos 2,560,000 gives min(440,000, 1,280,000) = 440,000
            // bytes.
            val chunkSize = min(getContentLength(url) - pos, BUFFER)
            if (pos < getContentLength(url)) {
                currentStream?.close()
                val encryptedBytes = if (url.isNetworkUrl()) {
                    if (!networkUtils.isNetworkAvailable()) {
                        throw ExoPlaybackException.createForUnexpected(
                            RuntimeException("no internet error"), 0
                        )
                    }
                    // Mobile connections are refused unless mobile data or temporary streaming is
                    // allowed.
                    if (!getIsTemporaryDataStreamAllowed() && !allowMobileData && (networkUtils.isMobileConnection())) {
                        throw ExoPlaybackException.createForUnexpected(
                            RuntimeException("no wifi error"), 1
                        )
                    }
                    alice.decryptUrl(
                        url,
                        chunkSize,
                        pos,
                        PasswordProvider.getInstance(context).getPassword(),
                        getContentLength(url)
                    )
                } else {
                    alice.decryptFile(
                        url,
                        chunkSize,
                        pos,
                        PasswordProvider.getInstance(context).getPassword(),
                    )
                }
                currentStream = ByteArrayInputStream(encryptedBytes)
                retries = 0
            } else {
                // At the end nothing is loaded; read then gets -1 from the exhausted stream.
                retries++
            }
        } catch (e: IOException) {
            // Interrupted reads and failures during a pending refresh are not retried.
            if (!waitingForNewUrl && e !is InterruptedIOException) {
                awaitTokenRefresh()
                // A failed refresh ends the read with its error, as open does, not as the book's end.
                pendingError?.let { throw IOException("Failed to refresh token", it) }
                if (++retries <= 5) {
                    // Uses getUri, so after updateToken the retry goes to the refreshed URL.
                    loadSegment(uri.toString(), pos)
                } else {
                    currentStream?.let {
                        try {
                            it.close()
                            currentStream = null
                        } catch (ex: IOException) {
                            ex.printStackTrace()
                        }
                    }
                    // Forces getContentLength to fetch the length again on the next call.
                    contentLength = -1
                    throw e
                }
            }
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if ((currentStream == null || currentStream!!.available() == 0)) {
            // E.g. position 1,000,000 and segmentIndex 1 give 2,280,000; the next load starts at
            // 3,560,000.
            val nextOffset = dataSpec!!.position + (BUFFER * segmentIndex)
            loadSegment(uri.toString(), nextOffset)
            segmentIndex++
        }
        // With no stream, -1 signals end of input.
        return currentStream?.read(buffer, offset, length) ?: -1
    }


    override fun getResponseHeaders(): Map<String, List<String>> {
        return HashMap() // Return empty headers
    }

    override fun close() {
        // Releases a thread blocked in awaitTokenRefresh; with waitingForNewUrl still true, that
        // wait ends with pendingError set.
        refreshLatch?.countDown()
        currentStream?.close()
    }

    private fun getContentLength(url: String): Long {
        // The length is cached once non-negative; an IOException returns -1 uncached, so the next
        // call tries the connection again.
        if (contentLength < 0) {
            contentLength = if (url.isNetworkUrl()) {
                try {
                    val connection = URL(url).openConnection()
                    val instrumentedConnection =
                        FirebasePerfUrlConnection.instrument(connection) as URLConnection
                    instrumentedConnection.contentLength.toLong()
                } catch (e: IOException) {
                    return -1
                }
            } else {
                File(url).length()
            }
        }
        return contentLength
    }


    fun clearError() {
        // Clear stored error
        pendingError = null
        waitingForNewUrl = false
    }

    /**
     * Blocks the loading thread, so updateToken, reportError or close must run on another thread.
     * If the latch opens while waitingForNewUrl is still true, the refresh counts as failed.
     */
    private fun awaitTokenRefresh() {
        waitingForNewUrl = true
        refreshLatch = CountDownLatch(1) // Will be triggered when URL is ready
        errorListener.onError("uri", 0L)
        try {
            refreshLatch?.await()
        } catch (e: InterruptedException) {
            pendingError = IOException("Interrupted while waiting for new URL", e)
        }
        if (waitingForNewUrl) {
            pendingError = IOException("Failed to refresh token")
        }
    }

    /**
     * Releases the waiting load and stores the message, so the next open fails with it.
     */
    fun reportError(msgError: String) {
        refreshLatch?.countDown()
        pendingError = Exception(msgError)
    }

    /**
     * Rebuilds the query from only patronId, ocsResourceId, the new token and FORMAT; any other
     * parameters are dropped.
     */
    fun updateToken(newToken: String) {
        overrideUrl =
            uri.buildUpon().clearQuery()
                .appendQueryParameter("patronId", uri.getQueryParameter("patronId"))
                .appendQueryParameter("token", newToken)
                .appendQueryParameter(
                    "ocsResourceId",
                    uri.getQueryParameter("ocsResourceId")
                )
                .appendQueryParameter("format", FORMAT)
                .build().toString()
        // Cleared before the latch opens, so awaitTokenRefresh sees success and records no error.
        waitingForNewUrl = false
        refreshLatch?.countDown()
    }

    /**
     * Called with "uri" and 0 when a new URL is needed; until updateToken, reportError or close
     * follows, the load stays blocked.
     */
    interface ErrorListener {
        fun onError(source: String, position: Long)
    }

}
