package velvitro.reader.base.view

import android.app.Application
import app.book.BookInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Waits here, outside the test sources, until AppDatabase and its DAOs build (they need util.AppUtils
 * and the R fields of the reader settings); then it moves to src/test/java. It passed in a
 * throwaway build where BookInfo, BookInfo2, FavoriteEntity and BookRepository were cut down to the
 * members the DAOs use and the reader-setting enums had no R or AppUtils calls.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {

    @Test
    fun databaseOpensAndALoanRoundTrips() {
        val loans = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).reminderDao
        val loan = BookInfo2().apply {
            category = "checkout-7"
            sortKey = "record-7"
            id = "full-record-7"
        }

        loans.add(loan)
        val stored = loans.findById("checkout-7")

        assertEquals("record-7", stored.sortKey)
        assertEquals("full-record-7", stored.id)
    }
}
