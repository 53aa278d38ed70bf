/*
 * Switches MainActivity's tab in response to navigation states. Loading selects the bookshelf tab,
 * Malfunction selects the catalog tab, and any other state is ignored.
 */
package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector

class MainEventCollector(private val activity: MainActivity) : FlowCollector<MainViewModel.NavigationState> {
	override suspend fun emit(value: MainViewModel.NavigationState) = handleMainEvent(value)

	private suspend fun handleMainEvent(state: MainViewModel.NavigationState) {
		when (state) {
			MainViewModel.NavigationState.Loading -> {
				activity.selectBookshelfTab()
			}
			MainViewModel.NavigationState.Malfunction -> {
				activity.selectCatalogTab()
			}
			else -> {}
		}
	}
}
