package velvitro.reader_kotlin.ui.holds.viewmodels

import analytics3.AnalyticsTracker
import analytics3.TrackingStrategy
import android.app.Application
import android.os.Looper
import app.datasource.RetrofitDataSource
import app.network3.ApiUrls
import app.preferences.PreferencesManager
import app.records.usecase.FetchRecordsUseCase
import app.repository.LocalDataSource
import app.repository.LocalFileDataSource
import app.repository.ResourceDataSource
import app.repository2.ServiceHolderL
import app.repository2.VelvitroRepository
import app.security.KeyManager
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import social.LibrarySession
import velvitro.reader.domain.ClientLibrary
import velvitro.reader_kotlin.ui.holds.domain.HoldItem
import app.repository.BookStorage
import java.lang.reflect.Proxy

/** The holds screen of patron 1001: the holds she placed are listed, and a cancelled one leaves the library's line. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HoldsViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var viewModel: HoldsViewModel

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val ana = LibrarySession(server, "ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        val preferences = PreferencesManager(context, KeyManager(context))
        preferences.clientLibrary = ClientLibrary(url = server.baseUrl)
        preferences.userId = "1001"
        val url = server.baseUrl
        val apiUrls = ApiUrls(url, url, url, url, url, url, false) { chain -> ana.http.newCall(chain.request()).execute() }
        val remote = RetrofitDataSource(apiUrls, preferences)
        val holds = ServiceHolderL(remote, unused<LocalDataSource>())
        val repository = VelvitroRepository(remote, unused<LocalDataSource>(), unused<LocalFileDataSource>(),
            unused<BookStorage>(), unused<ResourceDataSource>())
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

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aPlacedHoldIsListedAndCancellingItLeavesTheLine() {
        val library = server.state.library("1")
        // Luis has the only copy of 101, so Ana waits in line for it.
        server.state.checkout(library, server.state.patron("1", "1002")!!, "101")
        server.state.placeHold(library, server.state.patron("1", "1001")!!, "101")

        viewModel.loadData()
        waitFor { (viewModel.viewState.value as? HoldsViewModel.ViewState.Content)?.success == true }
        assertEquals(1, viewModel.adapter.itemCount)
        val hold = viewModel.adapter.getItem(0) as HoldItem
        assertEquals("101", hold.recordId)

        viewModel.notifyCancelHold(hold)
        waitFor { server.state.activeHolds("1001").isEmpty() && viewModel.viewState.value is HoldsViewModel.ViewState.Content }
        assertTrue(server.state.activeHolds("1001").isEmpty())
    }
}
