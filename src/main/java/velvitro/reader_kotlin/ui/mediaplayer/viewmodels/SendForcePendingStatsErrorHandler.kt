/*
 * Swallows every error from a Unit flow, leaving view model state untouched.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class SendForcePendingStatsErrorHandler {
    suspend fun handle(collector: FlowCollector<Unit>, error: Throwable) {
        // Nothing to do
    }
}
