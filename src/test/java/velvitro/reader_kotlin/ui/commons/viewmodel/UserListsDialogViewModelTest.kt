/*
 * Builds UserListsDialogViewModel directly over a fresh library server: a Retrofit data source
 * whose every request runs through the session's HTTP client, repositories for patron 1001, and
 * the use cases over them. The test creates a list through UserListsService, then adds and removes
 * record 101 through the view model, waiting for each resulting ViewState on the main looper, and
 * at the end reads the list back from the server to confirm it holds nothing.
 */
package velvitro.reader_kotlin.ui.commons.viewmodel

import android.app.Application
import android.os.Looper
import app.datasource.RetrofitDataSource
import app.network3.ApiUrls
import app.preferences.PreferencesManager
import app.reading.usecase.ObserveRecordsList
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.ResourceDataSource
import app.repository2.UserListRepository
import app.repository2.VelvitroRepository
import app.security.KeyManager
import app.usecase.GetStringValueUseCase
import app.usecase4.SearchRepository
import app.usecase4.UserItemLoader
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

/** The "add to my lists" sheet of a record: adding the record to one of patron 1001's lists and taking it out again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserListsDialogViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession
    private lateinit var viewModel: UserListsDialogViewModel

    @Before
    fun start() {
        // A new server is started before each test and closed after it, so lists made by one test
        // stay out of another.
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        // PreferencesManager runs on the Robolectric application, and its client library is
        // pointed at the server.
        val preferences = PreferencesManager(context, KeyManager(context))
        preferences.clientLibrary = ClientLibrary(url = server.baseUrl)
        val url = server.baseUrl
        // All six urls are the server's base url, and the lambda runs each request through the
        // session's HTTP client, so calls carry that session.
        val apiUrls = ApiUrls(url, url, url, url, url, url, false) { chain -> ana.http.newCall(chain.request()).execute() }
        val remote = RetrofitDataSource(apiUrls, preferences)
        // One store for patron 1001 is shared by both repositories.
        val store = ana.sessionStore("1001")
        val velvitro = VelvitroRepository(remote, unreachable<LocalDataSource>(), store, unreachable<BookStorage>(), unreachable<ResourceDataSource>())
        val lists = UserListRepository(remote, store, unreachable<ResourceDataSource>())
        viewModel = UserListsDialogViewModel(
            Dispatchers.Main, GetStringValueUseCase(velvitro), ObserveRecordsList(lists),
            UserItemLoader(lists), SearchRepository(lists)
        )
    }

    @After
    fun stop() {
        server.close()
    }

    /**
     * Polls the view state for up to 10,000 ms, idling the main looper each round so coroutines on
     * Dispatchers.Main advance, with a 10 ms sleep between rounds for the network calls to
     * progress. The latest state is returned even after time runs out, so the caller's cast fails
     * instead of the test hanging.
     */
    private fun awaitState(done: (UserListsDialogViewModel.ViewState?) -> Boolean): UserListsDialogViewModel.ViewState? {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(viewModel.viewState.value) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return viewModel.viewState.value
    }

    @Test
    fun theRecordGoesIntoTheListAndOutAgain() {
        // The list is created straight on the server, and only its id is used from here on.
        val list = runBlocking {
            ana.service<UserListsService>().postUserList("1001", hashMapOf<String, Any>("listName" to "Verano",
                "listDescription" to "", "privateList" to false, "selectedCoverIdx" to 0))
        }

        // Adding takes the record id as the string "101"; removing, below, takes it as the number
        // 101.
        viewModel.addRecordFromList("101", list.id)
        val added = awaitState { it is UserListsDialogViewModel.ViewState.SuccessInsertIntoList }
            as UserListsDialogViewModel.ViewState.SuccessInsertIntoList
        assertEquals(list.id, added.listId)
        assertEquals("101", added.data.recordId)

        viewModel.deleteRecordFromList(101, list.id)
        val removed = awaitState { it is UserListsDialogViewModel.ViewState.SuccessDeleteFromList }
            as UserListsDialogViewModel.ViewState.SuccessDeleteFromList
        assertEquals(list.id, removed.listId)
        // The list is read back from the server, so the record must really be gone and not only
        // reported as gone.
        assertEquals(emptyList<String>(), runBlocking { ana.service<UserListsService>().getList(list.id).items!!.map { it.recordId } })
    }
}
