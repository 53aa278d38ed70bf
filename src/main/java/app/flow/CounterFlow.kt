/*
 * Integer shared flow that keeps its newest value for replay and exposes it as StateFlow.value.
 * addToValue reads and emits inside one lock, so two concurrent adds cannot start from the same
 * old value.
 */
package app.flow

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.flow.StateFlow

@OptIn(InternalCoroutinesApi::class)
internal class CounterFlow(initialValue: Int) : SharedFlowImpl<Int>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST), StateFlow<Int> {

    override val value: Int
        get() = synchronized(this) { lastReplayedLocked }

    init {
        tryEmit(initialValue)
    }

    fun addToValue(delta: Int): Boolean {
        synchronized(this) {
            val oldValue = lastReplayedLocked
            // Int addition wraps on overflow: Int.MAX_VALUE + 1 emits Int.MIN_VALUE.
            return tryEmit(oldValue + delta)
        }
    }
}
