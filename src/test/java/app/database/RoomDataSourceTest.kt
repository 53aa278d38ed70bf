/*
 * Stores one LoanRecord through RoomDataSource over the app's AppDatabase and reads it back. The
 * test runs inside runBlocking so that suspending data-source calls can be made from the test
 * thread.
 */
package app.database

import android.app.Application
import app.quanerel.LoanRecord
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import velvitro.reader.base.view.AppDatabase

/** A loan kept offline in the Loan table reads back as it was stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDataSourceTest {

    @Test
    fun aLoanKeptOfflineReadsBackWhole() = runBlocking {
        val local = RoomDataSource(AppDatabase.getInstance(RuntimeEnvironment.getApplication()))
        // Every field is set, including empty strings and a download URL with a query, so the
        // comparison covers each stored column.
        val loan = LoanRecord(
            recordId = "rec-42", title = "El camino", author = "Delibes", cover = "https://covers/42.jpg",
            downloadUrl = "https://dl/42?x=1", startTime = 1_700_000_000_000, endTime = 1_702_000_000_000,
            renewable = true, renewed = false, returnable = true, format = "EBOOK_EPUB", specialFormat = "",
            checkoutId = 4242, issueDate = "", originalImageUrl = "https://covers/42-big.jpg", rssRhId = "",
            isLearningExperience = false, learningExperienceId = "", iconId = "icon-3"
        )

        local.addLoan(loan)

        // The loan is looked up by its checkoutId, 4242, passed as a string, and compared with the
        // record that was stored.
        assertEquals(loan, local.getLoanById("4242"))
    }
}
