/*
 * Singleton collector for Unit flows that discards every emitted value.
 */
package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import kotlinx.coroutines.flow.FlowCollector

object UnitCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Nothing to do here
    }
}
