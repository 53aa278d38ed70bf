/*
 * Checks LastUsedDaoImpl against a fresh in-memory AnnotationTestDatabase in each test. setUp
 * builds the database and the DAO over it. Each test inserts positions made by the position helper
 * and reads them back. tearDown closes the database, so no rows carry over to the next test.
 */
package app.book

import android.app.Application
import androidx.room.Room
import app.annotation2.AnnotationTestDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The last reading position of each book, kept in the LastUsed table until it is synced. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LastUsedDaoImplTest {

    private lateinit var db: AnnotationTestDatabase
    private lateinit var dao: LastUsedDao

    @Before
    fun setUp() {
        // allowMainThreadQueries lets the DAO's calls run directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AnnotationTestDatabase::class.java)
            .allowMainThreadQueries().build()
        dao = LastUsedDaoImpl(db)
    }

    @After
    fun tearDown() = db.close()

    /**
     * Every position has the same chapter and takes the current time, so tests differ only in
     * book, CFI, progress and the pending flag.
     */
    private fun position(book: String, cfi: String, progress: Double, pending: Boolean) = LastUsed().apply {
        recordId = book
        position = cfi
        chapter = "ch2.xhtml"
        this.progress = progress
        dateLastUsed = System.currentTimeMillis()
        isPendingSync = pending
    }

    @Test
    fun theNewestPositionOfABookReplacesTheOldOne() {
        dao.insert(position("book-1", "/4/2/6:0", 0.25, pending = false))
        // This uses the same recordId as the line before, so the primary key leaves one row, and
        // findByRecordId returns this second one with progress 0.5.
        dao.insert(position("book-1", "/4/8/2:0", 0.5, pending = true))

        val last = dao.findByRecordId("book-1")
        assertEquals("/4/8/2:0", last.position)
        assertEquals(0.5, last.progress, 0.0)
        // A book never inserted reads back as null.
        assertNull(dao.findByRecordId("book-2"))
    }

    @Test
    fun positionsNotYetSentAreListedForTheSync() {
        dao.insert(position("book-1", "/4/2/6:0", 0.25, pending = true))
        dao.insert(position("book-2", "/4/2/2:0", 0.1, pending = false))

        // Only book-1 was inserted with pending true.
        assertEquals(listOf("book-1"), dao.findPendingSync().map { it.recordId })

        // Re-inserting book-1 with pending false overwrites its row, which drops it from the
        // pending list.
        dao.insert(position("book-1", "/4/2/6:0", 0.25, pending = false))
        assertEquals(emptyList<String>(), dao.findPendingSync().map { it.recordId })
    }
}
