/*
 * Maps navigation events to MainActivity tab selections. Holds opens the More tab, Notifications
 * opens the notifications tab, and Home opens the catalog tab.
 */
package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.ui.commons.viewmodel.NavigationViewModel

internal class NavigationStateCollector(private val activity: MainActivity) : FlowCollector<NavigationViewModel.NavigationEvent> {
	override suspend fun emit(value: NavigationViewModel.NavigationEvent) = handleNavigationState(value)

	private suspend fun handleNavigationState(state: NavigationViewModel.NavigationEvent) {
		// Any other event reaches the empty else branch and changes nothing.
		when (state) {
			NavigationViewModel.NavigationEvent.Holds -> {
				activity.selectMoreTab()
			}
			NavigationViewModel.NavigationEvent.Notifications -> {
				activity.selectNotificationsTab()
			}
			NavigationViewModel.NavigationEvent.Home -> {
				activity.selectCatalogTab()
			}
			else -> {}
		}
	}
}
