/*
 * Tests the audio engine's on-device storage with no network involved. setUp installs a Koin app
 * holding only the BriteDatabase over DatabaseHelper, then creates and clears a PersistenceEngine
 * that uses it. One test encrypts random bytes chunk by chunk with MrCrypto, records the chapter's
 * path and key, and reads them back through MrCryptoFileDataSource from the start and from a
 * middle position. The other test stores chapters with mixed download statuses and checks the
 * status and percentage PersistenceEngine derives for the whole book.
 */
package io.audioengine.mobile

import android.app.Application
import android.net.Uri
import androidx.media3.datasource.DataSpec
import com.squareup.sqlbrite.BriteDatabase
import com.squareup.sqlbrite.SqlBrite
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import rx.schedulers.Schedulers

/**
 * A downloaded audiobook chapter: written encrypted by MrCrypto, recorded in the audio engine's
 * database, and played back decrypted through MrCryptoFileDataSource.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudiobookStorageTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var persistence: PersistenceEngine
    private lateinit var dir: File

    @Before
    fun setUp() {
        // Only the database is provided; the immediate scheduler makes query notifications run on
        // the calling thread, so toBlocking().first() returns at once.
        AEKoinContext.koinApp = koinApplication {
            androidContext(context)
            modules(module {
                single<BriteDatabase> {
                    SqlBrite.Builder().build().wrapDatabaseHelper(DatabaseHelper.getInstance(context), Schedulers.immediate())
                }
            })
        }
        // Created only after Koin is in place, since it relies on the database defined there.
        persistence = PersistenceEngine()
        // The database file outlives each test, so stored books are removed first.
        persistence.clear()
        dir = File(context.filesDir, "audio").apply { mkdirs() }
    }

    @After
    fun tearDown() {
        AEKoinContext.koinApp.close()
    }

    /** Encrypts [plain] chunk by chunk the way the engine stores a downloaded chapter. */
    private fun encryptTo(file: File, plain: ByteArray, key: String) {
        // Uses the same MrCrypto setup that playback decrypts with.
        val crypto = MrCrypto(context, MrCryptoFileDataSource(context, persistence))
        FileOutputStream(file).use { out ->
            crypto.encryptTo(out, key)
            // Writes at most one chunk per call; 50,000 bytes with 20,480-byte chunks go as
            // 20,480, 20,480 and 9,040.
            var offset = 0
            while (offset < plain.size) {
                val length = minOf(crypto.chunkSize, plain.size - offset)
                crypto.write(plain, offset, length)
                offset += length
            }
        }
    }

    /**
     * Reads until the source signals the end of input with a negative count.
     */
    private fun readAll(source: MrCryptoFileDataSource): ByteArray {
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        while (true) {
            val read = source.read(buffer, 0, buffer.size)
            if (read < 0) break
            out.write(buffer, 0, read)
        }
        return out.toByteArray()
    }

    @Test
    fun aDownloadedChapterPlaysBackDecryptedFromAnyPosition() {
        // Two full 20 KiB chunks and a short last one.
        val plain = Random(7).nextBytes(50_000)
        // A fresh key per run, so the check does not depend on any particular key.
        val key = MrCrypto.randomKey()
        val file = File(dir, "book42-1-2.mp3")
        encryptTo(file, plain, key)
        // open() receives only the file's URI, so the chapter's key has to be found through this
        // stored record.
        persistence.put("book42", Chapter("book42", 1, 2, url = file.absolutePath, key = key))

        val source = MrCryptoFileDataSource(context, persistence)
        // open() returns the bytes left to read: all 50,000 from position 0.
        assertEquals(plain.size.toLong(), source.open(DataSpec(Uri.fromFile(file))))
        assertArrayEquals(plain, readAll(source))
        source.close()

        // A position inside the second chunk skips the first chunk on disk and part of the second.
        val position = 30_000L
        val fromMiddle = MrCryptoFileDataSource(context, persistence)
        // From position 30,000, the bytes left are 50,000 − 30,000 = 20,000.
        assertEquals(plain.size - position, fromMiddle.open(DataSpec.Builder().setUri(Uri.fromFile(file)).setPosition(position).build()))
        assertArrayEquals(plain.copyOfRange(position.toInt(), plain.size), readAll(fromMiddle))
        fromMiddle.close()
    }

    @Test
    fun aBookIsDownloadedOnlyWhenEveryChapterIs() {
        // Builds a chapter of book7 with a duration and a URL, in the given download status.
        fun chapter(number: Int, status: DownloadStatus) =
            Chapter("book7", 1, number, duration = 100L * number, downloadStatus = status, url = "http://127.0.0.1/book7/$number.mp3")

        // A book with no stored chapters reads as not downloaded.
        assertEquals(DownloadStatus.NOT_DOWNLOADED, persistence.status("book7").toBlocking().first())

        persistence.put("book7", listOf(chapter(1, DownloadStatus.DOWNLOADED), chapter(2, DownloadStatus.NOT_DOWNLOADED)))
        // Part of the book on the device reads as a paused download.
        assertEquals(DownloadStatus.PAUSED, persistence.status("book7").toBlocking().first())

        // Adds a third chapter beside the two already stored.
        persistence.put("book7", chapter(3, DownloadStatus.QUEUED))
        // A queued chapter makes the whole book read as downloading.
        assertEquals(DownloadStatus.DOWNLOADING, persistence.status("book7").toBlocking().first())

        // All chapters are reset and then set to DOWNLOADED together, so every chapter ends up
        // downloaded.
        persistence.resetDownloadStatus("book7")
        persistence.update("book7", persistence.getChapters("book7").toBlocking().first(),
            DatabaseHelper.ChapterBuilder().downloadStatus(DownloadStatus.DOWNLOADED).build())
        assertEquals(DownloadStatus.DOWNLOADED, persistence.status("book7").toBlocking().first())
        // Every chapter downloaded gives 100 percent.
        assertEquals(100f, persistence.getDownloadedPercentage("book7").toBlocking().first())
    }
}
