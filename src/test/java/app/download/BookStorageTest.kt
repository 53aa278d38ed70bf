package app.download

import velvitro.reader_kotlin.SignedInApp
import velvitro.reader_kotlin.StandInServer
import velvitro.reader_kotlin.koin
import app.quanerel.DownloadOutcome
import app.quanerel.LoanRecord
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository2.VelvitroRepository
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import social.LibrarySession
import social.waitFor
import java.io.File
import velvitro.reader_kotlin.ui.until

/**
 * A borrowed book on the device, through the app's own parts (VelvitroApp's Koin: BookStorage is
 * DownloadFileManager over DownloadRecordService, the Room LocalDataSource) and VelvitroRepository
 * on Ana's session at the library server stand-in: listing the shelf downloads a loan that is not
 * on the device yet into the book folder, the next listing finds it there, and deleting the
 * download removes the file. A loan that has been returned loses its file at the next listing.
 */
@RunWith(RobolectricTestRunner::class)
class BookStorageTest {

    @get:Rule val standIn = StandInServer()
    private val server get() = standIn.server

    @Before
    fun start() = SignedInApp.prepareDeviceStorage()

    private class Shelf(val session: LibrarySession, val repository: VelvitroRepository, val storage: BookStorage, val checkoutId: Int, val file: File)

    private fun shelf(repository: VelvitroRepository): LoanRecord? =
        runBlocking { repository.getLoansRecords("1001").toList() }.last().firstOrNull { it.recordId == "102" }

    /** Ana borrows record 102 and lists her shelf until the book is on the device. */
    private fun downloadedLoan(): Shelf {
        val session = LibrarySession(server, "ana", "ana-pass")
        val loan = JsonParser.parseString(session.post("opac/api/v2/records/102/checkout", "patronId" to "1001")).asJsonObject
        val book = OkHttpClient().newCall(Request.Builder().url(loan["downloadUrl"].asString).build()).execute().use { it.body!!.bytes() }
        val storage = koin<BookStorage>()
        val local = koin<LocalDataSource>()
        val repository = VelvitroRepository(session.remote(), local, koin(), storage, koin())

        assertTrue(shelf(repository) != null)
        val file = File(storage.getEntryPath("102"))
        // Done once the whole file is written and its size recorded for the loan.
        until("the book downloaded and its size recorded", 20_000) { file.length() == book.size.toLong() && runBlocking { local.getRecordBookInfo("102") }?.responseSize == book.size.toLong() }
        assertTrue(file.readBytes().contentEquals(book))
        return Shelf(session, repository, storage, loan["id"].asInt, file)
    }

    @Test
    fun aBorrowedBookIsDownloadedFoundAgainAndDeleted() {
        val shelf = downloadedLoan()

        assertEquals(DownloadOutcome.Downloaded, shelf(shelf.repository)!!.streamStatus)
        assertTrue(shelf.storage.isCached(shelf.file.path))

        assertEquals(true, runBlocking { shelf.repository.deleteDownloadFile(shelf.checkoutId, false).single() })
        // The file is wiped, then deleted, in the background.
        waitFor { !shelf.file.exists() }
        assertFalse(shelf.file.exists())
    }

    @Test
    fun aReturnedLoanLosesItsFileAtTheNextListing() {
        val shelf = downloadedLoan()
        shelf.session.post("opac/api/v2/checkouts/${shelf.checkoutId}/return", "patronId" to "1001")

        assertEquals(null, shelf(shelf.repository))
        waitFor { !shelf.file.exists() }
        assertFalse(shelf.file.exists())
    }
}
