package velvitro.reader_kotlin.ui.favorites.viewmodels

import android.app.Application
import android.os.Looper
import app.datasource.RetrofitDataSource
import app.network3.ApiUrls
import app.preferences.PreferencesManager
import app.records.usecase.FetchRecordsUseCase
import app.repository.BookStorage
import app.repository.LocalDataSource
import app.repository.ResourceDataSource
import app.repository2.VelvitroRepository
import app.security.KeyManager
import app.usecase.GetStringValueUseCase
import kotlinx.coroutines.Dispatchers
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
import user.usecase.GetUserItemsUseCase
import user.usecase.GetUserPagedItemsUseCase
import velvitro.reader.domain.ClientLibrary
import java.lang.reflect.Proxy

/** The favourites screen of patron 1001 (Ana): her two favourites are listed, and one removed leaves the library's list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoritesViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var viewModel: FavoritesViewModel

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val ana = LibrarySession(server, "ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        val preferences = PreferencesManager(context, KeyManager(context))
        preferences.clientLibrary = ClientLibrary(url = server.baseUrl)
        val url = server.baseUrl
        val apiUrls = ApiUrls(url, url, url, url, url, url, false) { chain -> ana.http.newCall(chain.request()).execute() }
        val repository = VelvitroRepository(RetrofitDataSource(apiUrls, preferences), unused<LocalDataSource>(),
            ana.sessionStore("1001"), unused<BookStorage>(), unused<ResourceDataSource>())
        viewModel = FavoritesViewModel(Dispatchers.Main, GetUserPagedItemsUseCase(repository),
            GetStringValueUseCase(repository), GetUserItemsUseCase(repository), FetchRecordsUseCase(repository))
    }

    @After
    fun stop() {
        server.close()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theFavouritesAreListedAndARemovedOneLeavesTheLibrarysList() {
        viewModel.loadData()
        waitFor { viewModel.records.value?.size == 2 }
        assertEquals(2, viewModel.elements.value)
        assertEquals(setOf("102", "104"), viewModel.records.value!!.map { it.id }.toSet())

        viewModel.notifyUnfollowSelectedItems(listOf("102"))
        waitFor { server.state.favorites.none { it.patronId == "1001" && it.recordId == "102" } &&
            viewModel.viewState.value is FavoritesViewModel.ViewState.Content }
        assertEquals(listOf("104"), server.state.favorites.filter { it.patronId == "1001" }.map { it.recordId })
    }
}
