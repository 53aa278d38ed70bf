package velvitro.reader_kotlin.ui.lists.viewmodels

import android.app.Application
import android.os.Looper
import app.datasource.RetrofitDataSource
import app.network3.ApiUrls
import app.preferences.PreferencesManager
import app.reading.usecase.ObserveRecordsList
import app.records.usecase.FetchRecordsUseCase
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.ResourceDataSource
import app.repository2.UserListRepository
import app.repository2.VelvitroRepository
import app.security.KeyManager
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import social.LibrarySession
import user.usecase.GetUserPagedItemsUseCase
import userlists.ui.UserListsAdapter
import velvitro.reader.data.services.UserListsService
import velvitro.reader.domain.ClientLibrary
import java.lang.reflect.Proxy

/** Patron 1001's own lists screen against the library: the lists the patron made fill the adapter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OwnUserListsViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession
    private lateinit var viewModel: OwnUserListsViewModel

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as T

    @Before
    fun start() {
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        val preferences = PreferencesManager(context, KeyManager(context))
        preferences.clientLibrary = ClientLibrary(url = server.baseUrl)
        val url = server.baseUrl
        val apiUrls = ApiUrls(url, url, url, url, url, url, false) { chain -> ana.http.newCall(chain.request()).execute() }
        val remote = RetrofitDataSource(apiUrls, preferences)
        val store = ana.sessionStore("1001")
        val velvitro = VelvitroRepository(remote, unused<LocalDataSource>(), store, unused<BookStorage>(), unused<ResourceDataSource>())
        startKoin { modules(module { single { UserListsAdapter() } }) }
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
        runBlocking {
            for (name in listOf("Verano", "Otoño")) {
                lists.postUserList("1001", hashMapOf<String, Any>("listName" to name, "listDescription" to "",
                    "privateList" to false, "selectedCoverIdx" to 0))
            }
        }

        viewModel.loadData()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.viewState.value !is OwnUserListsViewModel.ViewState.Content && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertEquals(OwnUserListsViewModel.ViewState.Content(success = true, emptyData = false), viewModel.viewState.value)
        assertEquals(2, viewModel.adapter.itemCount)
    }
}
