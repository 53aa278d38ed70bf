/*
 * A flow collector that discards each emitted Unit, so collecting only drives the flow.
 */
package velvitro.reader_kotlin.ui.main

import kotlinx.coroutines.flow.FlowCollector

object UnitCollector : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {}
}
