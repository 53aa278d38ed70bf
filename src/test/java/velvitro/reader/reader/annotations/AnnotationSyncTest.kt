/*
 * Checks AnnotationReaderService on a fresh LibraryServer, with Koin started from the session
 * store for patron 1001. highlight fills a BookRecord, UserAnnotation turns it into the payload,
 * and annotationsOfBook reads a book's annotations back as JSON objects so that the wire names can
 * be compared. One test checks the field mapping. The other follows a highlight without a note
 * through an edit and a delete, ending in a 404 when it is edited again.
 */
package velvitro.reader.reader.annotations

import annotations2.UserAnnotation
import app.annotation2.BookRecord
import com.google.gson.Gson
import com.google.gson.JsonObject
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.koin.core.context.stopKoin
import retrofit2.HttpException
import social.LibrarySession
import velvitro.reader.reader.annotations.model.network.AnnotationReaderService

/**
 * A reader's annotation (a BookRecord of the Annotation table) is sent to the library as the
 * UserAnnotation payload through AnnotationReaderService, signed in as patron 1001 of library 1.
 */
class AnnotationSyncTest {

    private lateinit var server: LibraryServer
    private lateinit var service: AnnotationReaderService

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val session = LibrarySession(server, "ana", "ana-pass")
        service = session.rxService()
        // The payload reads the signed-in patron and library from the session store.
        session.startKoinWithStore("1001")
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /**
     * The field mapping, as the assertions below check it: author is the book id, title the idRef,
     * thumbnail the locationCfi, cover the selectedText, publisher the notes, localPath the color
     * and extra the contextReadingPoint. progress is set but not asserted.
     */
    private fun highlight(note: String?) = BookRecord(null).apply {
        author = "book-1"
        title = "ch1.xhtml"
        thumbnail = "/4/2/1:10"
        cover = "En un lugar de la Mancha"
        publisher = note
        localPath = "highlight-blue"
        extra = "lugar"
        progress = 0.25
    }

    /**
     * Gson serializes each returned item back into a JsonObject, so the checks use JSON property
     * names rather than the model's.
     */
    private fun annotationsOfBook(bookId: String): List<JsonObject> =
        service.getAnnotations("municipal-app", "1001", bookId).toBlocking().value()
            .map { Gson().toJsonTree(it).asJsonObject }

    @Test
    fun aHighlightSentFromTheReaderComesBackWithItsBook() {
        val record = highlight("primera nota")
        service.postAnnotation(UserAnnotation(record)).toBlocking().value()

        val stored = annotationsOfBook("book-1").single()
        // The annotation id is the record's uuid. userId is not set on the record; it comes back
        // as the session's patron 1001.
        assertEquals(record.uuid, stored["id"].asString)
        assertEquals("1001", stored["userId"].asString)
        assertEquals("ch1.xhtml", stored["idRef"].asString)
        assertEquals("/4/2/1:10", stored["locationCfi"].asString)
        assertEquals("primera nota", stored["notes"].asString)
        assertEquals("En un lugar de la Mancha", stored["selectedText"].asString)
        assertEquals("highlight-blue", stored["color"].asString)
        assertEquals("lugar", stored["contextReadingPoint"].asString)
        // Another book id returns nothing.
        assertTrue(annotationsOfBook("book-2").isEmpty())
    }

    @Test
    fun aHighlightWithoutNoteIsSentWithAnEmptyNoteAndCanBeEditedUntilDeleted() {
        val record = highlight(null)
        service.postAnnotation(UserAnnotation(record)).toBlocking().value()
        // A null publisher is sent as an empty note rather than being left out.
        assertEquals("", annotationsOfBook("book-1").single()["notes"].asString)

        record.publisher = "nota añadida"
        // Edits are addressed by the same uuid and replace the stored note.
        service.putAnnotation(record.uuid, UserAnnotation(record)).toBlocking().value()
        assertEquals("nota añadida", annotationsOfBook("book-1").single()["notes"].asString)

        service.deleteAnnotation(record.uuid).toBlocking().value()
        assertTrue(annotationsOfBook("book-1").isEmpty())
        try {
            // Once the annotation is deleted, a put on its uuid is answered 404 instead of
            // recreating it.
            service.putAnnotation(record.uuid, UserAnnotation(record)).toBlocking().value()
            fail("a deleted annotation was edited")
        } catch (e: HttpException) {
            assertEquals(404, e.code())
        }
    }
}
