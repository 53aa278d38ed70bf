/*
 * invoke wraps the repository flow so that every emitted list has its empty-title entries removed
 * and is then sorted by type code before it reaches the collector. Each collect of the result
 * collects the repository flow anew.
 */
package app.usecase.statistics

import app.reading.ResourceUseStatistics
import app.repository2.StatisticsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetStatisticsUseCase(private val statisticsRepository: StatisticsRepository) {

    /**
     * Despite the name, this orders by the type's integer code, not by title; equal codes keep their
     * source order.
     */
    class TitleComparator : Comparator<ResourceUseStatistics> {
        override fun compare(o1: ResourceUseStatistics, o2: ResourceUseStatistics): Int {
            return compareValues(o1.type.value, o2.type.value)
        }
    }

    suspend operator fun invoke(): Flow<List<ResourceUseStatistics>> {
        return SortedStatisticsFlow(statisticsRepository.getStatistics())
    }

    private class SortedStatisticsFlow(
        private val source: Flow<List<ResourceUseStatistics>>,
    ) : Flow<List<ResourceUseStatistics>> {
        override suspend fun collect(collector: FlowCollector<List<ResourceUseStatistics>>) {
            source.collect(SortingCollector(collector))
        }
    }

    private class SortingCollector(
        private val downstream: FlowCollector<List<ResourceUseStatistics>>,
    ) : FlowCollector<List<ResourceUseStatistics>> {
        override suspend fun emit(value: List<ResourceUseStatistics>) {
            // Example: a list of (code 2, B), (code 1, empty title), (code 1, C) is emitted as
            // (code 1, C), (code 2, B); an empty list stays empty.
            downstream.emit(value.filter { it.title.isNotEmpty() }.sortedWith(TitleComparator()))
        }
    }
}
