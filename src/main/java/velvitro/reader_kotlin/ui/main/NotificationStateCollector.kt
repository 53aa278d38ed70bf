package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsNotificationsViewModel

class NotificationStateCollector(private val activity: MainActivity) : FlowCollector<SettingsNotificationsViewModel.NotificationsState> {
	override suspend fun emit(value: SettingsNotificationsViewModel.NotificationsState) = handleNotificationState(value)

	private suspend fun handleNotificationState(state: SettingsNotificationsViewModel.NotificationsState) {
		if (state.requestNotificationPermissionRequested) {
			// A permission that was already requested once is not requested again, but the request
			// is still marked as handled.
			if (!state.notificationsAlreadyRequested) {
				activity.notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
			}
			// Clearing the flag keeps the permission prompt from being launched again for the same
			// state.
			activity.settingsNotificationsViewModel.onNotificationPermissionRequestHandled()
		}
	}
}
