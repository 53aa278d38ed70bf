/*
 * Drives FavoritesViewModel against a running library server, signed in as patron 1001, with all
 * four use cases built on one repository. The test loads the favourites and waits for two records.
 * It then unfollows record 102 and checks the server's stored favourites rather than the view
 * model's list, so the removal is proven on the library's side.
 */
package velvitro.reader_kotlin.ui.favorites.viewmodels

import android.app.Application
import app.records.usecase.FetchRecordsUseCase
import app.usecase.GetStringValueUseCase
import kotlinx.coroutines.Dispatchers
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import social.LibrarySession
import social.waitFor
import user.usecase.GetUserItemsUseCase
import user.usecase.GetUserPagedItemsUseCase

/** The favourites screen of patron 1001 (Ana): her two favourites are listed, and one removed leaves the library's list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoritesViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var viewModel: FavoritesViewModel

    @Before
    fun start() {
        // A fresh server for each test, so the favourites in its state start the same every time;
        // stop closes it.
        server = LibraryServer.start(0)
        val ana = LibrarySession(server, "ana", "ana-pass")
        val repository = ana.repository(ana.sessionStore("1001"))
        viewModel = FavoritesViewModel(Dispatchers.Main, GetUserPagedItemsUseCase(repository),
            GetStringValueUseCase(repository), GetUserItemsUseCase(repository), FetchRecordsUseCase(repository))
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun theFavouritesAreListedAndARemovedOneLeavesTheLibrarysList() {
        viewModel.loadData()
        waitFor { viewModel.records.value?.size == 2 }
        assertEquals(2, viewModel.elements.value)
        assertEquals(setOf("102", "104"), viewModel.records.value!!.map { it.id }.toSet())

        viewModel.notifyUnfollowSelectedItems(listOf("102"))
        // Both conditions are needed, the server entry gone and the view model back in Content, so
        // the final assertion does not race a request still in flight.
        waitFor { server.state.favorites.none { it.patronId == "1001" && it.recordId == "102" } &&
            viewModel.viewState.value is FavoritesViewModel.ViewState.Content }
        assertEquals(listOf("104"), server.state.favorites.filter { it.patronId == "1001" }.map { it.recordId })
    }
}
