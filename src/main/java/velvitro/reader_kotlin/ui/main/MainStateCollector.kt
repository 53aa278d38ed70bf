/*
 * Applies each MainUiState emission to MainActivity in three independent steps. First it shows one
 * dialog or screen chosen by priority, then it follows at most one deep link, and last it updates
 * the progress indicator. Deep-link branches report back through onDeepLinkNavigationDone.
 */
package velvitro.reader_kotlin.ui.main

import android.os.Bundle
import app.ui2.showAlertDialog
import app.ui.external.BookDialog
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.FlowCollector

class MainStateCollector(private val activity: MainActivity) : FlowCollector<MainViewModel.MainUiState> {
	override suspend fun emit(value: MainViewModel.MainUiState) = handleMainState(value)

	private suspend fun handleMainState(state: MainViewModel.MainUiState) {
		"mainstate ${state.showIntroduction} ${state.showContentPreferences}"

		// Branch order sets priority and only the first true condition acts. For example, with a
		// non-empty logout message and navigateToLogin both set, only the logout dialog appears.
		when {
			state.showLogoutDialog.isNotEmpty() -> {
				// showLogoutDialog holds the message text. Dismissing the dialog opens the splash
				// screen and then tells the view model the dialog was shown.
				showAlertDialog(activity, true, "", state.showLogoutDialog, onDismiss = {
					activity.openSplashPlain()
					activity.mainViewModel.logoutDialogShown()
				})
			}
			state.navigateToLogin -> {
				activity.openSplashWithAction()
			}
			!state.activeDevice -> {
				activity.showDeviceUnlinkedDialog()
			}
			state.showMalfunction -> {
				activity.showIntroduction(true)
			}
			state.navigateToChangePassword -> {
				activity.openChangePassword()
			}
			state.showWhatsNew -> {
				activity.showWhatsNew()
			}
			state.showContentPreferences -> {
				activity.showOnboarding()
			}
			state.showIntroduction -> {
				activity.showIntroduction(false)
			}
		}

		when {
			// Deep links are checked in this order, and only one is followed per emission. Each
			// branch then calls onDeepLinkNavigationDone.
			state.recordIdDestination.isNotEmpty() -> {
				Bundle().apply { putString("bundle_record_id", state.recordIdDestination) }.also { bundle ->
					activity.navController.navigate(R.id.action_global_record_nav_graph, bundle)
				}
				activity.mainViewModel.onDeepLinkNavigationDone()
			}
			state.searchParams != null -> {
				Bundle().apply { putString("search_params", state.searchParams) }.also { bundle ->
					activity.navController.navigate(R.id.action_global_search_nav_graph, bundle)
				}
				activity.mainViewModel.onDeepLinkNavigationDone()
			}
			state.listIdDestination.isNotEmpty() -> {
				// listIdDestination is parsed with toInt(), so it must hold integer text such as
				// "42".
				Bundle().apply { putInt("key_arg_list_id", state.listIdDestination.toInt()) }.also { bundle ->
					activity.navController.navigate(R.id.action_global_userList, bundle)
				}
				"list destination ${state.listIdDestination}"
				activity.mainViewModel.onDeepLinkNavigationDone()
			}
			state.experienceDestinationUrl.isNotEmpty() -> {
				"MainVM open link ${state.experienceDestinationUrl}"
				// Experience links open in a BookDialog rather than a navigation graph.
				BookDialog(activity, state.experienceName, state.experienceDestinationUrl, state.experienceId, true).open()
				activity.mainViewModel.onDeepLinkNavigationDone()
			}
			state.catalogIdDestination.isNotEmpty() -> {
				Bundle().apply { putString("search_value_catalog_id", state.catalogIdDestination) }.also { bundle ->
					activity.navController.navigate(R.id.action_global_search_nav_graph, bundle)
				}
				activity.mainViewModel.onDeepLinkNavigationDone()
			}
		}

		// This runs on every emission whatever the branches above did, keeping the progress dialog
		// in step with showLoading.
		if (state.showLoading) {
			activity.showProgress("", "")
		} else {
			activity.hideProgressDialog()
		}
	}
}
