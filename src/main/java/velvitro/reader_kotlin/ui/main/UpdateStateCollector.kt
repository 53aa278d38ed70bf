/*
 * Dispatches app update states from UpdateAppViewModel. It shows an alert for an unsupported
 * Android version, starts a flexible or immediate update through the activity's launcher, or shows
 * a snackbar once an update has finished.
 */
package velvitro.reader_kotlin.ui.main

import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.update.viewModels.UpdateAppViewModel
import app.ui2.showAlertDialog
import utils.showUpdateSnackbar

class UpdateStateCollector(private val activity: MainActivity) : FlowCollector<UpdateAppViewModel.UpdateState> {
	override suspend fun emit(value: UpdateAppViewModel.UpdateState) = handleUpdateState(value)

	private suspend fun handleUpdateState(state: UpdateAppViewModel.UpdateState) {
		// States not matched here reach the else branch and are ignored.
		when (state) {
			UpdateAppViewModel.UpdateState.NotifyUnsupportedVersionState -> {
				showAlertDialog(
					activity,
					false,
					activity.getString(R.string.REUSABLE_KEY_ACCEPT),
					activity.getString(R.string.ERROR_UNSUPPORTED_ANDROID_VERSION),
					)
			}
			is UpdateAppViewModel.UpdateState.UpdateAvailableState -> {
				// Update types other than FLEXIBLE and IMMEDIATE start nothing.
				when (state.updateType) {
					UpdateAppViewModel.UpdateType.FLEXIBLE -> {
						activity.updateAppViewModel.onStartAppUpdateFlexible(state.appUpdateInfo, activity.updateAppLauncher)
					}
					UpdateAppViewModel.UpdateType.IMMEDIATE -> {
						activity.updateAppViewModel.onStartAppUpdateImmediate(state.appUpdateInfo, activity.updateAppLauncher)
					}
					else -> {}
				}
			}
			UpdateAppViewModel.UpdateState.NotifyUpdateCompletedState -> {
				// showUpdateSnackbar receives the lambda that calls onCompleteUpdate, so the view
				// model is not notified directly here.
				showUpdateSnackbar(activity) { activity.updateAppViewModel.onCompleteUpdate() }
			}
			else -> {}
		}
	}
}
