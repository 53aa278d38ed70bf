/*
 * Checks that ScoreDetailsViewModel turns one loan into a total of 10 points. A
 * GamificationRepository reads from the server as patron 1001. Koin, holding a single
 * ScoreDetailAdapter, is started before the view model is built and stopped after each test
 * together with the server.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import android.app.Application
import android.os.Looper
import app.repository.ResourceDataSource
import app.repository2.GamificationRepository
import app.usecase3.SearchItems
import gamification.adapters.ScoreDetailAdapter
import kotlinx.coroutines.Dispatchers
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import social.LibrarySession
import social.unused

/**
 * The score details screen of patron 1001: this month's points, read from the library, summed into
 * the total the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScoreDetailsViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var viewModel: ScoreDetailsViewModel

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val ana = LibrarySession(server, "ana", "ana-pass")
        val repository = GamificationRepository(ana.remote(), ana.sessionStore("1001"), unused<ResourceDataSource>())
        startKoin { modules(module { single { ScoreDetailAdapter() } }) }
        viewModel = ScoreDetailsViewModel(Dispatchers.Main, SearchItems(repository))
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun theMonthsLoansAddTenPointsEachToTheTotal() {
        // The checkout is made straight in the server state for patron 1001 in library 1, before
        // any load.
        server.state.checkout(server.state.library("1"), server.state.patron("1", "1001")!!, "101")

        viewModel.loadData(false)
        // Polls for up to 10 seconds, draining the main looper on each round so work posted to
        // Dispatchers.Main runs; without the idle call the state would not leave Loading.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.viewState.value == ScoreDetailsViewModel.ViewState.Loading && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // Success is asserted separately, so a timeout still shows up as a wrong state rather than
        // a wrong total.
        assertEquals(ScoreDetailsViewModel.ViewState.Success, viewModel.viewState.value)
        // One loan gives the string "10", and the adapter holds 4 rows for it.
        assertEquals("10", viewModel.total.value)
        assertEquals(4, viewModel.adapter.itemCount)
    }
}
