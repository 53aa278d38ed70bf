/*
 * When collected, sends stored statistics events one at a time, collecting each send, then emits
 * Unit once.
 */
package statistics

import app.repository2.StatisticsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

class SendPendingStatisticsUseCase(
    private val repository: StatisticsRepository
) {
    operator fun invoke(
        includingOpenBook: Boolean = false,
        audioOnly: Boolean = false
    ): Flow<Unit> = flow {

        // With the defaults, only closed events whose close date is after their open date are
        // sent. Setting audioOnly also drops non-audio events, and setting includingOpenBook lets
        // events that are not closed through.
        repository.getStatisticsEvents()
            .filter { it.isAudio || !audioOnly }
            .filter { it.dateClose > it.dateOpen }
            .filter { includingOpenBook || it.isClosed }
            .forEach { event ->
                repository.sendStatisticsEvent(event).collect()
            }

        emit(Unit)
    }
}
