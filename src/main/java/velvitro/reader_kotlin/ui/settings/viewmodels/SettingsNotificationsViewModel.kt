/*
 * Tracks, for a notifications settings screen, whether the system lets the app post notifications
 * and whether the permission prompt was already shown. A permission request reads the stored flag
 * asynchronously and raises a one-shot request signal in the state, which the screen clears
 * through the handled method. Each enabled check asks the system again and logs analytics only
 * when the answer changes.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import androidx.core.app.NotificationManagerCompat
import app.usecase.GetPermissionRequestedUseCase
import app.usecase.SetFlagUseCase
import analytics3.AnalyticsTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class SettingsNotificationsViewModel(
    private val notificationManager: NotificationManagerCompat,
    private val getNotificationPermissionAlreadyRequested: GetPermissionRequestedUseCase,
    private val setNotificationPermissionRequested: SetFlagUseCase,
    private val analytics: AnalyticsTracker,
    uiDispatcher: CoroutineDispatcher
) : ScopedViewModel(uiDispatcher) {

    /**
     * The defaults treat the prompt as already shown until the stored flag has been read.
     */
    data class NotificationsState(
        var notificationsAlreadyRequested: Boolean = true,
        var areNotificationsEnabled: Boolean = false,
        var requestNotificationPermissionRequested: Boolean = false
    )

    private val _notificationsState = MutableStateFlow(NotificationsState())
    val notificationsState: StateFlow<NotificationsState> = _notificationsState.asStateFlow()

    private fun areNotificationsAlreadyRequested() {
        launch {
            // Errors from this flow are dropped and leave the state unchanged. Every emitted value
            // raises the request signal again, and it stays true until
            // onNotificationPermissionRequestHandled clears it.
            getNotificationPermissionAlreadyRequested.getPermissionRequested()
                .catch { }
                .collect { requested ->
                    _notificationsState.update {
                        it.copy(
                            notificationsAlreadyRequested = requested,
                            requestNotificationPermissionRequested = true
                        )
                    }
                }
        }
    }

    fun areNotificationsEnabled() {
        val notificationsEnabled = notificationManager.areNotificationsEnabled()
        // Compares with the previous state, which starts false. So a first check that finds
        // notifications enabled logs ON, while a first check that finds them disabled logs
        // nothing.
        if (notificationsEnabled != notificationsState.value.areNotificationsEnabled) {
            analytics.logEvent(
                if (notificationsEnabled)
                    "EVENT_NOTIFICATIONS_ON"
                else "EVENT_NOTIFICATIONS_OFF"
            )
        }
        _notificationsState.update {
            it.copy(
                areNotificationsEnabled = notificationsEnabled
            )
        }
    }


    fun onNotificationPermissionRequest() {
        areNotificationsAlreadyRequested()
    }

    fun onNotificationPermissionRequestHandled() {
        _notificationsState.update { it.copy(requestNotificationPermissionRequested = false) }
    }

    fun setNotificationPermissionRequested() {
        // Persists the flag and copies it into the state directly, without reading the stored
        // value back.
        setNotificationPermissionRequested.setFlag(true)
        _notificationsState.update { it.copy(notificationsAlreadyRequested = true) }
    }
}
