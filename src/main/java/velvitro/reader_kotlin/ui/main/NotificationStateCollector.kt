package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.settings.viewmodels.SettingsNotificationsViewModel

class NotificationStateCollector(private val activity: MainActivity) : FlowCollector<SettingsNotificationsViewModel.NotificationState> {
	override suspend fun emit(value: SettingsNotificationsViewModel.NotificationState) = handleNotificationState(value)

	private suspend fun handleNotificationState(state: SettingsNotificationsViewModel.NotificationState) {
		if (state.requestPermission) {
			// A permission that is already granted is not requested again, but the request is
			// still marked as handled.
			if (!state.permissionGranted) {
				activity.notificationPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
			}
			// Clearing the flag keeps the permission prompt from being launched again for the same
			// state.
			activity.settingsNotificationsViewModel.onNotificationPermissionRequestHandled()
		}
	}
}
