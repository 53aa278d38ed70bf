/*
 * Builds HistoryViewModel by hand against a running library server as patron 1001. Its use cases
 * run on three repositories over one remote: a HistoryRepository, a RecordRepository and the
 * general repository. A loan is made and returned straight in the server state, then reloadAllData
 * is called, and the test waits for a successful Content state before counting the adapter's rows.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

import analytics3.AnalyticsTracker
import analytics3.TrackingStrategy
import android.app.Application
import app.certificates.CertificateDownloader
import app.records.usecase.FetchRecordsUseCase
import app.repository.LocalDataSource
import app.repository2.HistoryRepository
import app.repository2.RecordRepository
import app.repository2.SettingsRepository
import app.usecase.GetConfigUseCase
import app.usecase.GetItemsPageUseCase
import app.usecase.GetSearchResultsUseCase
import bookshelf.usecases.GetRecordUseCase
import crashlytics.CrashlyticsTracker
import kotlinx.coroutines.Dispatchers
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import search.usecase.FileTypeUseCase
import search.usecase.PagedListUseCase
import search.usecase.PathUseCase
import search.usecase.RecordCountUseCase
import search.usecase.RecordUseCase
import search.usecase.ScoreUseCase
import social.LibrarySession
import social.unused
import velvitro.reader_kotlin.ui.until

/** The loan history of patron 1001: a loan she has returned is listed there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var viewModel: HistoryViewModel

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val ana = LibrarySession(server, "ana", "ana-pass")
        // userId is set before the remote is built from these preferences, so the remote works
        // over preferences that already name patron 1001.
        val preferences = ana.preferences()
        preferences.userId = "1001"
        val remote = ana.remote(preferences)
        val history = HistoryRepository(remote)
        val holds = RecordRepository(remote, unused<LocalDataSource>())
        // The store is given "getConfiguration" mapped to null, and this one store backs both the
        // repository and the SettingsRepository used for configuration.
        val store = ana.sessionStore("1001", "getConfiguration" to null)
        val repository = ana.repository(store, remote)
        viewModel = HistoryViewModel(
            Dispatchers.Main, AnalyticsTracker(unused<TrackingStrategy>(), CrashlyticsTracker()),
            PagedListUseCase(history), RecordCountUseCase(history), ScoreUseCase(history),
            GetSearchResultsUseCase(repository), RecordUseCase(holds),
            GetConfigUseCase(SettingsRepository(store, unused(), unused())),
            CertificateDownloader(RuntimeEnvironment.getApplication()), FetchRecordsUseCase(repository),
            GetItemsPageUseCase(holds), GetRecordUseCase(repository), PathUseCase(history), FileTypeUseCase(history)
        )
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun aReturnedLoanIsListed() {
        val library = server.state.library("1")
        // checkout returns the loan that returnLoan then closes, leaving one finished loan and
        // none active.
        server.state.returnLoan(server.state.checkout(library, server.state.patron("1", "1001")!!, "101"))

        viewModel.reloadAllData()
        // Other states, or Content with a failure, keep it waiting.
        until("the history loads") { (viewModel.viewState.value as? HistoryViewModel.UiState.Content)?.isSuccess == true }
        // One returned loan gives one row.
        assertEquals(1, viewModel.adapter.itemCount)
    }
}
