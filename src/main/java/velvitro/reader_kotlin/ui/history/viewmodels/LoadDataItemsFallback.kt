/*
 * Recovers a failed flow of id-to-Long maps by emitting one empty map to the given collector and
 * dropping the throwable.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class LoadDataItemsFallback {
    suspend fun invokeSuspend(
        collector: FlowCollector<HashMap<String, Long>>,
        it: Throwable
    ) {
        collector.emit(hashMapOf())
    }
}
