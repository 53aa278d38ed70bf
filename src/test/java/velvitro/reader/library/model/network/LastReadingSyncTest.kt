/*
 * Checks LastReadingService on a fresh LibraryServer, with Koin started from the session's store
 * for patron 1001 and a device id. A LastUsed row built by position is wrapped in ProgressRequest
 * and posted. getLastReading reads one book back by client, patron and book id, and
 * getLastReadingByBookIds filters by a list. The server keeps the latest dateLastUsed: posting an
 * older position returns the stored one unchanged, and a book never read answers 404.
 */
package velvitro.reader.library.model.network

import app.book.LastUsed
import entities.ProgressRequest
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.koin.core.context.stopKoin
import retrofit2.HttpException
import social.LibrarySession

/**
 * The last reading position of a book (the LastUsed row) sent to the library through
 * LastReadingService as the /lastReadings/v3 payload and read back, as patron 1001 of library 1.
 */
class LastReadingSyncTest {

    private lateinit var server: LibraryServer
    private lateinit var service: LastReadingService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val session = LibrarySession(server, "ana", "ana-pass")
        service = session.rxService()
        // Starts Koin with a store holding patron 1001 and getDeviceId mapped to device-1. stop
        // undoes this with stopKoin.
        session.startKoinWithStore("1001", "getDeviceId" to "device-1")
    }

    @After
    fun stop() {
        // Koin is global, so it is stopped before the next test starts it again.
        stopKoin()
        server.close()
    }

    /**
     * Only the book id, CFI position, chapter, progress and date vary between positions. The
     * context text is the same for every position.
     */
    private fun position(bookId: String, cfi: String, chapter: String, progress: Double, date: Long) = LastUsed().apply {
        recordId = bookId
        position = cfi
        this.chapter = chapter
        this.progress = progress
        dateLastUsed = date
        contextReadingPoint = "lugar de la Mancha"
    }

    @Test
    fun theLastPositionOfABookIsKeptAndAnOlderOneDoesNotReplaceIt() {
        service.postLastReading(ProgressRequest(position("book-1", "/6/4!/4/2/1:0", "ch2.xhtml", 0.4, 2_000))).toBlocking().value()

        val kept = service.getLastReading("municipal-app", "1001", "book-1").toBlocking().value()
        assertEquals("book-1", kept.recordId)
        assertEquals("/6/4!/4/2/1:0", kept.position)
        assertEquals("ch2.xhtml", kept.chapter)
        // A delta of 0.0 demands an exact match of the stored progress.
        assertEquals(0.4, kept.progress, 0.0)
        assertEquals(2_000L, kept.dateLastUsed)
        assertEquals("lugar de la Mancha", kept.contextReadingPoint)

        // A position read earlier on another device comes back as the server keeps it.
        val answer = service.postLastReading(ProgressRequest(position("book-1", "/6/2!/4/2/1:0", "ch1.xhtml", 0.1, 1_000))).toBlocking().value()
        // The older post, dated 1000, loses to the stored 2000. The answer is the kept row, and
        // the stored position still reads the ch2 CFI.
        assertEquals(2_000L, answer.dateLastUsed)
        assertEquals("/6/4!/4/2/1:0", service.getLastReading("municipal-app", "1001", "book-1").toBlocking().value().position)

        service.postLastReading(ProgressRequest(position("book-2", "/6/2!/4/2/1:0", "ch1.xhtml", 0.1, 3_000))).toBlocking().value()
        // Querying by book-2 alone returns only that book, though book-1 is also stored.
        assertEquals(listOf("book-2"), service.getLastReadingByBookIds("municipal-app", "1001", listOf("book-2")).toBlocking().value().map { it.recordId })
    }

    @Test
    fun aBookNeverReadHasNoLastPosition() {
        try {
            service.getLastReading("municipal-app", "1001", "book-9").toBlocking().value()
            fail("a position was found")
        } catch (e: HttpException) {
            // A missing position is a 404, which toBlocking rethrows as HttpException.
            assertEquals(404, e.code())
        }
    }
}
