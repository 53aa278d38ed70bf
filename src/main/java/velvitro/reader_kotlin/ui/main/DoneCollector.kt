/*
 * A flow collector that ignores every emitted Unit, so collecting with it only runs the flow.
 */
package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector

object DoneCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {}
}
