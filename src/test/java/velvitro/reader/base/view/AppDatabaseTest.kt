/*
 * Checks under Robolectric that the app's database singleton opens on the test application
 * context, and that a row added through its reminderDao is found again with its sortKey and id
 * unchanged.
 */
package velvitro.reader.base.view

import android.app.Application
import app.book.BookInfo2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Room database "database-reader" opens under Robolectric and keeps a loan row. */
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
        // The lookup uses the value set as category, not the one set as id, so the test depends on
        // findById matching the category field.
        val stored = loans.findById("checkout-7")

        assertEquals("record-7", stored.sortKey)
        assertEquals("full-record-7", stored.id)
    }
}
