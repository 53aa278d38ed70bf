package app.annotation2

import android.app.Application
import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Annotations and bookmarks kept in the Annotation table: a BookRecord's author is the book id,
 * title the chapter (idRef), thumbnail the CFI, publisher the note, local path the colour,
 * favorite the bookmark flag, synced the deleted flag and enabled the synced one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordRepositoryTest {

    private lateinit var db: AnnotationTestDatabase
    private lateinit var repository: RecordRepository

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AnnotationTestDatabase::class.java)
            .allowMainThreadQueries().build()
        startKoin { modules(module { single<RecordDao> { AnnotationDaoImpl(db) } }) }
        repository = RecordRepository()
    }

    @After
    fun tearDown() {
        stopKoin()
        db.close()
    }

    private fun note(cfi: String, chapter: String = "ch1.xhtml", bookmark: Boolean = false) = BookRecord().apply {
        author = "book-1"
        title = chapter
        thumbnail = cfi
        publisher = "first note"
        localPath = "HIGHLIGHT_YELLOW"
        isFavorite = bookmark
    }

    @Test
    fun savingAnAnnotationTwiceEditsItInPlace() {
        val note = note("/4/2/1:10")
        repository.save(note)

        note.publisher = "edited note"
        note.localPath = "HIGHLIGHT_BLUE"
        repository.save(note)

        val stored = repository.findAllByOwner("book-1")
        assertEquals(1, stored.size)
        assertEquals("edited note", stored[0].publisher)
        assertEquals("HIGHLIGHT_BLUE", stored[0].localPath)
        assertEquals(note.uuid, repository.findRecord("book-1", "/4/2/1:10", "ch1.xhtml").uuid)
    }

    @Test
    fun aRemovedAnnotationIsGone() {
        val note = note("/4/2/1:10")
        repository.save(note)
        repository.remove(note)

        assertTrue(repository.findAllByOwner("book-1").isEmpty())
        assertNull(repository.findRecordByPair("book-1", note.uuid))
    }

    @Test
    fun aBookmarkOnThePageIsFoundByTheRangeOfItsCfi() {
        repository.save(note("/4/2/6:0", bookmark = true))

        // The exact query is a string range; the fallback compares CFI steps as numbers, so a
        // bookmark at step 6 lies between steps 4 and 10.
        assertEquals("/4/2/6:0", repository.findRecordOrMatch("book-1", "ch1.xhtml", "/4/2/4:0", "/4/2/10:0").thumbnail)
        assertNull(repository.findRecordOrMatch("book-1", "ch1.xhtml", "/4/2/7:0", "/4/2/10:0"))
        assertNull(repository.findRecordOrMatch("book-1", "ch2.xhtml", "/4/2/4:0", "/4/2/10:0"))
    }

    @Test
    fun onlyBookmarksNotDeletedCountAsAvailable() {
        val bookmark = note("/4/2/6:0", bookmark = true)
        repository.save(bookmark)
        assertTrue(repository.isRecordAvailable("book-1", "ch1.xhtml", "/4/2/6:0", "/4/2/8:0"))
        assertFalse(repository.isRecordAvailable("book-1", "ch1.xhtml", "/4/2/7:0", "/4/2/8:0"))

        // Deleted locally, the bookmark is still stored (for the sync) but no longer counts.
        bookmark.isSynced = true
        repository.save(bookmark)
        assertFalse(repository.isRecordAvailable("book-1", "ch1.xhtml", "/4/2/6:0", "/4/2/8:0"))
    }

    @Test
    fun editedAndDeletedAnnotationsWaitForTheNextSync() {
        val dao = AnnotationDaoImpl(db)
        val sent = note("/4/2/1:10")
        val edited = note("/4/2/2:0")
        val removed = note("/4/2/3:0")
        listOf(sent, edited, removed).forEach { repository.save(it) }

        // BookRecord's fields follow the table's columns in constructor order: enabled is the
        // is_sync column and synced the deleted one.
        edited.publisher = "edited note"
        edited.isEnabled = false
        repository.save(edited)
        removed.isSynced = true
        repository.save(removed)

        assertEquals(listOf(edited.uuid), dao.allPending.map { it.uuid })
        assertEquals(listOf(removed.uuid), dao.listAllActive().map { it.uuid })
        assertEquals(setOf(sent.uuid, edited.uuid), dao.findAllMatching("book-1", "ch1.xhtml").map { it.uuid }.toSet())
    }
}
