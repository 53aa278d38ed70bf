/*
 * Flow collector that writes each received last-used entry's id to the app log, printing null when
 * the value is null.
 */
package app.repository2

import app.quanerel.LastUsed
import app.network3.AppLogger
import kotlinx.coroutines.flow.FlowCollector

object LastListeningLogger : FlowCollector<LastUsed?> {
    override suspend fun emit(value: LastUsed?) {
        val log = "/position lastlistening-> ${value?.id}"
        AppLogger.log(log)
    }
}
