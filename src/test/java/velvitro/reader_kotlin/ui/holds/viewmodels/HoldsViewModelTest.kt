/*
 * Drives HoldsViewModel against a running library server as patron 1001: a hold is placed in the
 * server state, loaded, then cancelled through the view model. Holds come from a RecordRepository
 * over a remote built on preferences naming patron 1001, and records come from the general
 * repository over the same remote. Koin, providing a single HoldsAdapter and AnalyticsTracker, is
 * started before the view model is built and stopped after each test.
 */
package velvitro.reader_kotlin.ui.holds.viewmodels

import analytics3.AnalyticsTracker
import analytics3.TrackingStrategy
import android.app.Application
import app.records.usecase.FetchRecordsUseCase
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository2.RecordRepository
import app.usecase.GetItemFlowUseCase
import app.usecase.GetItemsPageUseCase
import app.usecase.GetSearchResultsUseCase
import crashlytics.CrashlyticsTracker
import holds.ui.HoldsAdapter
import kotlinx.coroutines.Dispatchers
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import social.LibrarySession
import social.unused
import social.waitFor
import velvitro.reader_kotlin.ui.holds.domain.HoldItem
import velvitro.reader_kotlin.ui.until

/** The holds screen of patron 1001: the holds she placed are listed, and a cancelled one leaves the library's line. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HoldsViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var viewModel: HoldsViewModel

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val ana = LibrarySession(server, "ana", "ana-pass")
        val preferences = ana.preferences()
        // Set before the remote is built from these preferences, so the remote works over
        // preferences that name patron 1001.
        preferences.userId = "1001"
        val remote = ana.remote(preferences)
        val holds = RecordRepository(remote, unused<LocalDataSource>())
        val repository = ana.repository(unused<LocalFileDataSource>(), remote)
        val analytics = AnalyticsTracker(unused<TrackingStrategy>(), CrashlyticsTracker())
        startKoin { modules(module { single { HoldsAdapter() }; single { analytics } }) }
        viewModel = HoldsViewModel(Dispatchers.Main, GetItemsPageUseCase(holds), GetItemFlowUseCase(holds),
            GetSearchResultsUseCase(repository), FetchRecordsUseCase(repository))
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun aPlacedHoldIsListedAndCancellingItLeavesTheLine() {
        val library = server.state.library("1")
        // Luis has the only copy of 101, so Ana waits in line for it.
        server.state.checkout(library, server.state.patron("1", "1002")!!, "101")
        // Placed after the checkout, so with no copy free the hold stays waiting.
        server.state.placeHold(library, server.state.patron("1", "1001")!!, "101")

        viewModel.loadData()
        // Waits for Content with success true before reading the adapter.
        until("the holds load") { (viewModel.viewState.value as? HoldsViewModel.ViewState.Content)?.success == true }
        assertEquals(1, viewModel.adapter.itemCount)
        // The adapter item is cast to HoldItem, and its recordId ties it back to record 101.
        val hold = viewModel.adapter.getItem(0) as HoldItem
        assertEquals("101", hold.recordId)

        // Cancelling goes through the view model, while the check is made on the server's active
        // holds for patron 1001.
        viewModel.notifyCancelHold(hold)
        // Waits for both the server-side removal and the view model's return to Content, so
        // nothing is pending when stop closes the server.
        waitFor { server.state.activeHolds("1001").isEmpty() && viewModel.viewState.value is HoldsViewModel.ViewState.Content }
        assertTrue(server.state.activeHolds("1001").isEmpty())
    }
}
