/*
 * Builds a NotificationViewModel by hand over a library server started for the test, with a
 * NotificationsRepository fed by Ana's remote session, the app's Room database and her session
 * store, then checks the loaded list, a click on one row and the unread badge. Koin is started
 * with a single module that provides the list adapter, and it is stopped with the server after
 * each test. The server's own notification records are the proof that a click reached the library.
 */
package velvitro.reader_kotlin.ui.notification.viewmodels

import android.app.Application
import android.view.View
import app.database.RoomDataSource
import app.repository.ResourceDataSource
import app.repository2.NotificationsRepository
import app.usecase.GetCountFlowUseCase
import app.usecase.GetNotificationsByIdsUseCase
import app.usecase.GetPagedItemsUseCase
import app.usecase.GetReadStatusUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import libraryserver.LibraryServer
import mv.NotificationListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import social.LibrarySession
import velvitro.reader.base.view.AppDatabase
import velvitro.reader_kotlin.ui.notification.domain.UiNotification
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationViewModel.ViewState
import social.unused

/** The notifications of the More section, for a patron signed in to the library server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationViewModelTest {

    private lateinit var server: LibraryServer
    private lateinit var viewModel: NotificationViewModel

    @Before
    fun start() {
        server = LibraryServer.start(0)
        val ana = LibrarySession(server, "ana", "ana-pass")
        val context = RuntimeEnvironment.getApplication()
        val preferences = ana.preferences()
        // Set before the remote is built from these preferences, and the same id the notifications
        // below are stored under, so the repository asks for Ana's own.
        preferences.userId = "1001"
        val remote = ana.remote(preferences)
        val repository = NotificationsRepository(remote, RoomDataSource(AppDatabase.getInstance(context)), ana.sessionStore("1001"), unused<ResourceDataSource>())
        // A second startKoin without stopKoin fails, so each test's start is paired with the stop
        // in the After method.
        startKoin {
            androidContext(context)
            modules(module { factory { NotificationListAdapter() } })
        }
        // Both notifications start unread, so the badge should count 2 before any row is opened.
        server.state.notify("1001", "Reserva disponible", "Tu reserva de El camino te espera.")
        server.state.notify("1001", "Préstamo a punto de vencer", "Devuelve El jardín de papel antes del viernes.")
        // Dispatchers.Unconfined starts the view model's coroutines on the calling thread, so
        // loading begins inside loadData; the trailing false is passed as is.
        viewModel = NotificationViewModel(
            Dispatchers.Unconfined, GetPagedItemsUseCase(repository), GetNotificationsByIdsUseCase(repository),
            GetReadStatusUseCase(repository), GetCountFlowUseCase(repository), false,
        )
    }

    @After
    fun stop() {
        stopKoin()
        server.close()
    }

    @Test
    fun thePatronsNotificationsFillTheListAndOpeningOneMarksItReadOnTheServer() = runBlocking {
        viewModel.loadData()
        // Waits up to 10 seconds for the first Content state, skipping any state emitted before
        // it.
        val loaded = withTimeout(10_000) { viewModel.viewState.first { it.peekContent() is ViewState.Content } }
        assertEquals(ViewState.Content(success = true, emptyData = false), loaded.peekContent())
        val shown = viewModel.adapter.getItemsList().map { it as UiNotification }
        // The later notification comes first, so shown[1] is "Reserva disponible".
        assertEquals(listOf("Préstamo a punto de vencer", "Reserva disponible"), shown.map { it.subject })

        // The click gets a plain View whose tag holds that notification, as a list row would
        // carry.
        val row = View(RuntimeEnvironment.getApplication()).apply { tag = shown[1] }
        viewModel.adapter.onItemClick(row)

        assertEquals(ViewState.OpenNotification(shown[1]), viewModel.viewState.value.peekContent())
        // Opening one of the two unread notifications should bring the string count from "2" to
        // "1".
        withTimeout(10_000) { viewModel.badgeState.first { it.count == "1" } }
        assertEquals(
            mapOf("Reserva disponible" to false, "Préstamo a punto de vencer" to true),
            server.state.notifications.associate { it.second["subject"].asString to it.second["unread"].asBoolean },
        )
    }
}
