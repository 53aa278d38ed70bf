/*
 * Sends a last-used entry with its chapter shifted by delta, stores the unshifted chapter locally
 * and emits the sent result.
 */
package app.repository2

import app.quanerel.LastUsed
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<LastUsed>.postLastListeningFlow(
    repository: VelvitroRepository,
    lastListening: LastUsed,
    delta: Int,
    format: String,
) {
    val localCatalogEntry = repository.localDataSource.getLastUsed(lastListening.recordId)
    // Prefers the locally stored entry's id and falls back to the incoming id.
    val id = localCatalogEntry?.id ?: lastListening.id
    val newLastListening = lastListening.copy(
        id = id,
        chapter = (lastListening.chapter.toInt() + delta).toString()
    ).apply { extra5 = lastListening.extra5 }

    // Formats containing "_FREE" skip the remote post and keep the shifted copy; for example,
    // chapter "3" with delta 1 becomes "4".
    val lastListeningObj = if (format.contains("_FREE")) {
        newLastListening.apply { extra5 = extra5 }
    } else {
        repository.remoteDataSource.postLastListening(format, newLastListening)
    }
    // Copies the incoming extra5 onto the object from whichever branch ran.
    lastListeningObj.extra5 = lastListening.extra5
    // the local copy keeps the chapter without the delta, never below zero
    repository.localDataSource.insertLastUsed(
        lastListeningObj.copy(chapter = (lastListeningObj.chapter.toInt() - delta).coerceAtLeast(0).toString())
    )
    emit(lastListeningObj)
}
