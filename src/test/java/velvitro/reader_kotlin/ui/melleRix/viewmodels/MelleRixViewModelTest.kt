/*
 * Runs the purchase suggestions view model against a live LibraryServer under Robolectric, with a
 * session logged in as "ana" and a Koin container that supplies the context, preferences, session
 * store, network helper and adapter. start() builds the server, fakes a Wi-Fi connection, sets the
 * user id and wires the repository before the view model is made; stop() tears down Koin and the
 * server so the next test can call startKoin again. The test seeds a suggestion over HTTP, drives
 * loadData with status filters, and polls until each load settles before checking the adapter
 * count.
 */
package velvitro.reader_kotlin.ui.melleRix.viewmodels

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.library.model.OrderStatus
import app.mellerix.view.MelleRixAdapter
import app.network4.NetworkUtils
import app.preferences.PreferencesManager
import app.preferences2.PreferencesSessionStore
import app.records.FilteredRecordsFlowSource
import app.records.RecordsFlowSource
import app.repository.LocalFileDataSource
import app.usecase.GetStringValueUseCase
import kotlinx.coroutines.Dispatchers
import libraryserver.LibraryServer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import social.LibrarySession
import social.waitFor
import kotlinx.coroutines.runBlocking
import suggestions.UiPurchaseSuggestion
import velvitro.reader.data.services.RetrofitService
import velvitro.reader_kotlin.ui.until

/** Patron 1001's purchase suggestions screen: her suggestions are listed by status, and one she deletes leaves the library. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MelleRixViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var ana: LibrarySession
    private lateinit var viewModel: MelleRixViewModel

    @Before
    fun start() {
        // Tests reach this server only through server.baseUrl, so no port is assumed anywhere.
        server = LibraryServer.start(0)
        ana = LibrarySession(server, "ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Marks the active network as Wi-Fi on the shadowed ConnectivityManager, so connectivity
        // checks see a connection.
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        val preferences = ana.preferences()
        // Must equal the patron id used in the suggestion URL and in getMelleRix calls, or the
        // loaded list would not include the seeded suggestion.
        preferences.userId = "1001"
        val session = PreferencesSessionStore(preferences)
        val repository = ana.repository(session, ana.remote(preferences))
        startKoin {
            modules(module {
                single<Context> { context }
                single { preferences }
                single<LocalFileDataSource> { session }
                single { NetworkUtils(context) }
                single { MelleRixAdapter() }
            })
        }
        viewModel = MelleRixViewModel(Dispatchers.Main, FilteredRecordsFlowSource(repository),
            GetStringValueUseCase(repository), RecordsFlowSource(repository))
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    /**
     * Yields null until the state holds Content, so the until conditions keep polling rather than
     * failing early.
     */
    private fun loaded(): MelleRixViewModel.UiState.Content? =
        viewModel.viewState.value.peekContent() as? MelleRixViewModel.UiState.Content

    @Test
    fun aSuggestionIsListedWhileItsStatusIsShownAndLeavesWhenDeleted() {
        // The suggestion is posted straight to the server before any load, so the first unfiltered
        // load finds exactly one item.
        ana.call(Request.Builder().url(server.baseUrl + "opac/api/v2/patrons/1001/suggestions")
            .post("""{"title":"Un libro que falta","author":"Alguien"}""".toRequestBody("application/json".toMediaType())))

        viewModel.loadData()
        // A plain assert here could run before the load finishes.
        until("the suggestions load") { loaded()?.success == true }
        assertEquals(1, viewModel.adapter.itemCount)

        // A new suggestion waits: with only bought ones shown, the list is empty.
        viewModel.loadData(hashMapOf(OrderStatus.WAITING to false, OrderStatus.BOUGHT to true, OrderStatus.REFUSED to false))
        until("the bought-only list loads empty") { loaded()?.let { it.success && it.emptyData } == true }
        assertEquals(0, viewModel.adapter.itemCount)

        // Only WAITING is enabled, matching the new suggestion's status, so it reappears.
        viewModel.loadData(hashMapOf(OrderStatus.WAITING to true, OrderStatus.BOUGHT to false, OrderStatus.REFUSED to false))
        until("the waiting-only list loads") { loaded()?.let { it.success && !it.emptyData } == true }
        assertEquals(1, viewModel.adapter.itemCount)

        val service = ana.service<RetrofitService>()
        // The id is read back from the server because the POST response is never parsed.
        val id = runBlocking { service.getMelleRix("1001") }[0].id
        viewModel.notifyDeleteItem(UiPurchaseSuggestion(id, "Un libro que falta", "Alguien", OrderStatus.WAITING, 0, 0, null))
        // Deletion updates the adapter asynchronously, so the test polls before asserting.
        waitFor { viewModel.adapter.itemCount == 0 }
        assertEquals(0, viewModel.adapter.itemCount)
        // Confirms the delete reached the server, not just the on-screen list.
        assertEquals(0, runBlocking { service.getMelleRix("1001") }.size)
    }
}
