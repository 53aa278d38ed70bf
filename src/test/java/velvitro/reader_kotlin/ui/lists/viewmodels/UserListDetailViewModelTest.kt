/*
 * Wires UserListDetailViewModel by hand: Ana's session, a PreferencesManager pointing at the
 * server, a RetrofitDataSource built from ApiUrls, and repositories for records, lists and
 * follows. The test creates list "Verano" through UserListsService and adds record 101 to it. It
 * then calls loadData with the list's id and pumps the main looper until viewState is Content. It
 * checks the state, the title and the element count.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import android.app.Application
import android.os.Looper
import app.datasource.RetrofitDataSource
import app.network3.ApiUrls
import app.preferences.PreferencesManager
import app.reading.usecase.ObserveRecordById
import app.reading.usecase.ObserveUserRecord
import app.reading.usecase.ObserveUserRecordById
import app.reading.usecase.ObserveUserRecordsPage
import app.records.usecase.FetchRecordsUseCase
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.ResourceDataSource
import app.repository2.UserListRepository
import app.repository2.VelvitroRepository
import app.security.KeyManager
import app.usecase.GetStringValueUseCase
import app.usecase.IsEnabledUseCase
import app.usecase4.SearchRepository
import authentication.FollowRepository
import client.SettingsSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import libraryserver.LibraryServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import social.LibrarySession
import social.unreachable
import velvitro.reader.data.services.UserListsService
import velvitro.reader.domain.ClientLibrary

/** Opening one of patron 1001's lists: its name and its records reach the detail screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserListDetailViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession
    private lateinit var viewModel: UserListDetailViewModel

    @Before
    fun start() {
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        val preferences = PreferencesManager(context, KeyManager(context))
        // The client library is set to the server's base URL before RetrofitDataSource is built
        // from these preferences.
        preferences.clientLibrary = ClientLibrary(url = server.baseUrl)
        val url = server.baseUrl
        // All six URLs are the server's. The lambda does not proceed down the chain: it
        // re-executes the request on the session's ana.http client and returns that response.
        val apiUrls = ApiUrls(url, url, url, url, url, url, false) { chain -> ana.http.newCall(chain.request()).execute() }
        val remote = RetrofitDataSource(apiUrls, preferences)
        val store = ana.sessionStore("1001")
        val velvitro = VelvitroRepository(remote, unreachable<LocalDataSource>(), store, unreachable<BookStorage>(), unreachable<ResourceDataSource>())
        val lists = UserListRepository(remote, store, unreachable<ResourceDataSource>())
        val follows = FollowRepository(remote)
        // Ten collaborators in constructor order; follows feeds both ObserveUserRecord and
        // ObserveUserRecordById.
        viewModel = UserListDetailViewModel(
            Dispatchers.Main, ObserveRecordById(lists), FetchRecordsUseCase(velvitro), ObserveUserRecordsPage(lists),
            GetStringValueUseCase(velvitro), SearchRepository(lists), SettingsSource(velvitro),
            ObserveUserRecord(follows), ObserveUserRecordById(follows), IsEnabledUseCase(lists)
        )
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun theOpenedListShowsItsNameAndRecords() {
        val service = ana.service<UserListsService>()
        // also returns the posted list itself, so list.id is the new list's id after record 101
        // has been added to it.
        val list = runBlocking {
            service.postUserList("1001", hashMapOf<String, Any>("listName" to "Verano", "listDescription" to "",
                "privateList" to false, "selectedCoverIdx" to 0)).also {
                service.postRecordToList("1001", it.id, hashMapOf("resourceId" to "101"))
            }
        }

        viewModel.loadData(list.id)
        val deadline = System.currentTimeMillis() + 10_000
        // Same bounded wait as the lists test: idle the main looper, sleep, and stop at Content or
        // after 10 s.
        while (viewModel.viewState.value !is UserListDetailViewModel.ViewState.Content && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One more idle runs any main-thread work queued after the state turned Content, so title
        // and elements are read after it.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(UserListDetailViewModel.ViewState.Content(success = true), viewModel.viewState.value)
        // The name given in postUserList.
        assertEquals("Verano", viewModel.title.value)
        // One record, 101, was added to the list, so elements is 1.
        assertEquals(1, viewModel.elements.value)
    }
}
