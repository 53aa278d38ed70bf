/*
 * Samples the provider's current media state and, when progress is above zero, turns it into a
 * statistics event that is stored or sent, and into a last-position update that is posted. Each
 * runnable launches a coroutine in a new MainScope, so the executor only starts the work.
 * startScheduling and runTasks each shut down the current executor and install a new one before
 * running anything. setProvider must come first, or every runnable returns without doing anything.
 */
package app.stats

import app.quanerel.LastUsed
import app.reading.StatisticEvent
import app.repository2.VelvitroRepository
import app.repository2.StatisticsRepository
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class StatsHelper(
    statisticsRepository: StatisticsRepository,
    velvitroRepository: VelvitroRepository
) {
    /**
     * Null until setProvider is called; each runnable reads it when it runs, so the newest
     * provider is used.
     */
    private var provider: MediaInfoProvider? = null
    /**
     * Replaced on every startScheduling or runTasks call, so at most one set of periodic tasks
     * stays active.
     */
    private var executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    data class StatisticsMediaInfo(
        val recordId: String,
        val loanId: String,
        val nubePlayerId: String,
        val position: Int,
        val percentage: Double,
        val currentChapter: Int,
        val dateOpen: Long,
        val dateClose: Long,
        val isAudio: Boolean
    )
    /**
     * getCurrentMediaInfo may return null, and the runnables then skip that tick.
     */
    interface MediaInfoProvider {
        fun getCurrentMediaInfo(): StatisticsMediaInfo?
        fun refresh()
    }

    /**
     * Audio and video are treated as the only two kinds, so every non-audio record is flagged as
     * video.
     */
    private fun toStatisticsRecord(mediaInfo: StatisticsMediaInfo): StatisticEvent = StatisticEvent(
        0L,
        "",
        mediaInfo.dateOpen,
        mediaInfo.dateClose,
        mediaInfo.loanId,
        mediaInfo.recordId,
        readingPercentage = mediaInfo.percentage,
        chapter = mediaInfo.currentChapter.toString(),
        isAudio = mediaInfo.isAudio,
        isVideo = !mediaInfo.isAudio
    )

    private val statisticsRunnable = Runnable {
        MainScope().launch {
            val mediaInfo = provider?.getCurrentMediaInfo() ?: return@launch
            // Only records with progress are stored; free samples are skipped
            if (!(mediaInfo.percentage > 0.0) || mediaInfo.recordId.contains("_FREE")) {
                return@launch
            }
            statisticsRepository.storeStatisticsEvent(toStatisticsRecord(mediaInfo))
        }
    }

    private val statisticsSendRunnable = Runnable {
        MainScope().launch {
            val mediaInfo = provider?.getCurrentMediaInfo() ?: return@launch
            if (!(mediaInfo.percentage > 0.0) || mediaInfo.recordId.contains("_FREE")) {
                return@launch
            }
            // collect() keeps this coroutine alive until the send flow completes.
            statisticsRepository.sendStatisticsEvent(toStatisticsRecord(mediaInfo)).collect()
        }
    }

    private val lastPositionRunnable = Runnable {
        MainScope().launch {
            val mediaInfo = provider?.getCurrentMediaInfo() ?: return@launch
            // Unlike the statistics runnables, this one does not skip "_FREE" records.
            if (!(mediaInfo.percentage > 0.0)) {
                return@launch
            }
            // flatMapLatest posts once for each local last-used value, cancelling any post still
            // running for an earlier value.
            velvitroRepository.getLocalLastUsed(mediaInfo.recordId).flatMapLatest { lastPlayed ->
                // Fall back to the record id when no player id is known
                val playerId = mediaInfo.nubePlayerId.ifEmpty { mediaInfo.recordId }
                val lastUsed = LastUsed(
                    mediaInfo.recordId,
                    lastPlayed?.id ?: "",
                    System.currentTimeMillis(),
                    mediaInfo.position.toString(),
                    (mediaInfo.currentChapter + 0).toString(),
                    mediaInfo.percentage
                )
                // Holds the raw player id even when it is empty: with nubePlayerId "" and recordId
                // "R1", the post goes to "R1" but extra5 is "".
                lastUsed.extra5 = mediaInfo.nubePlayerId
                velvitroRepository.postLastListening(playerId, lastUsed, mediaInfo.recordId)
            }.collect()
        }
    }

    /**
     * Runs all three tasks once on the calling thread; this is the only place the send task is
     * invoked.
     */
    fun runTasks() {
        executor.shutdown()
        executor = Executors.newScheduledThreadPool(2)
        statisticsRunnable.run()
        lastPositionRunnable.run()
        statisticsSendRunnable.run()
    }

    fun startScheduling() {
        executor.shutdown()
        executor = Executors.newScheduledThreadPool(2)
        // With no initial delay, a store and a position post start right away, then repeat 30 s
        // and 10 s after each run finishes.
        executor.scheduleWithFixedDelay(statisticsRunnable, 0, 30, TimeUnit.SECONDS)
        executor.scheduleWithFixedDelay(lastPositionRunnable, 0, 10, TimeUnit.SECONDS)
        provider?.refresh()
    }

    fun stop() {
        // Shutting down stops the delayed periodic runs from firing again.
        executor.shutdown()
    }

    fun setProvider(provider: MediaInfoProvider) {
        this.provider = provider
    }
}
