/*
 * Handles a failed last-listening post: it tags the entry with the given tag, logs its chapter,
 * stores it locally and still emits it downstream.
 */
package app.repository2

import app.quanerel.LastUsed
import app.network3.AppLogger
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<LastUsed>.postLastListeningCatch(
    repository: VelvitroRepository,
    lastListening: LastUsed,
    tag: String,
    e: Throwable,
) {
    lastListening.extra5 = tag

    val log = "SyncLastMedia postLastListening crash ${lastListening.chapter}"
    AppLogger.log(log)
    repository.localDataSource.insertLastUsed(lastListening, true)
    emit(lastListening)
}
