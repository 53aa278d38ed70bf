/*
 * Aggregates per-type resource use statistics into totals and an hourly chart. loadTotalUse is the
 * entry point: it stores the list, feeds the injected adapter, recomputes totals and chart, then
 * publishes the media types present. getCharData only changes the type filter and rebuilds the
 * chart from the stored list, so it has no effect until loadTotalUse has run with a non-empty
 * list. All publishing uses setValue, so calls belong on the main thread.
 */
package velvitro.reader_kotlin.ui.statistics.viewmodels

import statistics.adapters.TotalStatisticsAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import app.reading.MediaType
import app.reading.ResourceUseStatistics

class StatisticsTotalViewModel(uiDispatcher: UiDispatcher) : ScopedViewModel(uiDispatcher) {

    private var statistics: List<ResourceUseStatistics> = listOf()

    private val _totalTitles = MutableLiveData<Int>()
    val totalTitles: LiveData<Int> = _totalTitles

    private val _totalTime = MutableLiveData<Long>()
    val totalTime: LiveData<Long> = _totalTime

    private val _totalPagesPerHour = MutableLiveData<String>()
    val totalPagesPerHour: LiveData<String> = _totalPagesPerHour

    private val _graphicData = MutableLiveData<List<Int>>()
    val graphicData: LiveData<List<Int>> = _graphicData

    val adapter: TotalStatisticsAdapter by inject()

    /**
     * Sums each field over every type, e.g. pages per hour 12 and 30 give "42"; a zero sum is
     * published as an empty string, while titles and time keep zero.
     */
    private fun calculateTotal() {
        var totalTitles = 0

        statistics.forEach { stat ->
            totalTitles += stat.totalItems
        }

        var totalTime: Long = 0

        statistics.forEach { stat ->
            totalTime += stat.totalTimeUsed
        }

        var totalPagesPerHour: Long = 0

        statistics.forEach { stat ->
            totalPagesPerHour += stat.totalPagesPerHour
        }

        _totalTitles.value = totalTitles
        _totalTime.value = totalTime
        _totalPagesPerHour.value = if (totalPagesPerHour == 0L) "" else totalPagesPerHour.toString()
    }

    private val _availableTypes = MutableLiveData<List<MediaType>>()
    val availableTypes: LiveData<List<MediaType>> = _availableTypes

    private var filter: MediaType? = null

    /**
     * Adds the minutes of each hour slot across the selected types, counting null as 0; e.g. [10,
     * null, 5] and [0, 20, 5] give [10, 20, 10]. An empty statistics list leaves the previous
     * chart untouched.
     */
    private fun publishTotalData() {
        if (statistics.isEmpty()) return

        val totalMinutesDay: List<List<Int?>> = if (filter == null) {
            statistics
        } else {
            statistics.filter { it.type == filter }
        }.map { stat ->
            stat.minutesByHour
        }

        val added: MutableList<Int> = mutableListOf()
        // The bucket count comes from the first list, so every list is assumed to be that long. If
        // the filter matches nothing, the graph is empty.
        for (i in totalMinutesDay.firstOrNull().orEmpty().indices) {
            val hourTotal = totalMinutesDay.map { minutesByHour ->
                minutesByHour[i]
            }.sumOf { it ?: 0 }
            added.add(hourTotal)
        }

        _graphicData.value = added
    }

    /**
     * The filter persists, so later loadTotalUse calls chart only this type until null is passed
     * again.
     */
    fun getCharData(type: MediaType? = null) {
        filter = type
        publishTotalData()
    }

    fun loadTotalUse(list: List<ResourceUseStatistics>) {
        statistics = list
        adapter.replaceItems(list)
        calculateTotal()
        publishTotalData()
        // One entry per statistic, in list order, with repeated types kept.
        _availableTypes.value = list.map { resourceUseStatistic ->
            resourceUseStatistic.type
        }
    }
}
