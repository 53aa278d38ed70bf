/*
 * Builds OwnUserListsViewModel by hand against a running LibraryServer, with Ana's LibrarySession
 * (patron 1001) supplying the remote source, session store and repository. Koin holds only a
 * UserListsAdapter. The test posts two lists through UserListsService, calls loadData, and pumps
 * the main looper until viewState turns Content or 10 s pass. It then compares the state and the
 * adapter's count.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import android.app.Application
import android.os.Looper
import app.reading.usecase.ObserveRecordsList
import app.records.usecase.FetchRecordsUseCase
import app.repository.ResourceDataSource
import app.repository2.UserListRepository
import app.usecase.GetStringValueUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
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
import user.usecase.GetUserPagedItemsUseCase
import userlists.ui.UserListsAdapter
import velvitro.reader.data.services.UserListsService

/** Patron 1001's own lists screen against the library: the lists the patron made fill the adapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OwnUserListsViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession
    private lateinit var viewModel: OwnUserListsViewModel

    @Before
    fun start() {
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass")
        val remote = ana.remote()
        val store = ana.sessionStore("1001")
        val velvitro = ana.repository(store, remote)
        // startKoin refuses a second start while a context is running, so stop must call stopKoin
        // before the next test runs start.
        startKoin { modules(module { single { UserListsAdapter() } }) }
        // The view model works on Dispatchers.Main, which here runs on Robolectric's main looper,
        // so its work advances only when the test idles that looper.
        viewModel = OwnUserListsViewModel(
            Dispatchers.Main, GetStringValueUseCase(velvitro),
            ObserveRecordsList(UserListRepository(remote, store, unused<ResourceDataSource>())),
            FetchRecordsUseCase(velvitro), GetUserPagedItemsUseCase(velvitro)
        )
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun thePatronsListsFillTheAdapter() {
        val lists = ana.service<UserListsService>()
        // runBlocking posts the two lists one after the other, so both exist on the server before
        // loadData.
        runBlocking {
            for (name in listOf("Verano", "Otoño")) {
                lists.postUserList("1001", hashMapOf<String, Any>("listName" to name, "listDescription" to "",
                    "privateList" to false, "selectedCoverIdx" to 0))
            }
        }

        viewModel.loadData()
        val deadline = System.currentTimeMillis() + 10_000
        // idle runs queued main-thread work, and the sleep gives background calls time to answer.
        // At the deadline the loop just ends, and the assert below reports the actual state.
        while (viewModel.viewState.value !is OwnUserListsViewModel.ViewState.Content && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // Data-class equality: both success and emptyData must match.
        assertEquals(OwnUserListsViewModel.ViewState.Content(success = true, emptyData = false), viewModel.viewState.value)
        // One adapter item for each of the two posted lists.
        assertEquals(2, viewModel.adapter.itemCount)
    }
}
