/*
 * Feeds update states into an UpdateStateCollector and suspends until the flow completes.
 */
package velvitro.reader_kotlin.ui.main

internal suspend fun MainActivity.observeUpdateAppEvents() {
	updateAppViewModel.updateState.collect(UpdateStateCollector(this))
}
