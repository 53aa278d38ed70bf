/*
 * Passes each received statistics list to the lazily injected reader statistics adapter through
 * replaceItems, and keeps no copy of the list itself.
 */
package velvitro.reader_kotlin.ui.statistics.viewmodels

import statistics.adapters.ReaderStatisticsAdapter
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import app.reading.ResourceUseStatistics

class StatisticsLatestUseViewModel(uiDispatcher: UiDispatcher) : ScopedViewModel(uiDispatcher) {

    val adapter: ReaderStatisticsAdapter by inject()

    fun loadLatestUse(list: List<ResourceUseStatistics>) {
        adapter.replaceItems(list)
    }
}
