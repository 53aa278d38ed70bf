package app.preferences

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow

class SlowedFlow {
    // Values arriving within the first second are sent as (false, value) right away
    // and sent again as (true, value) once that second has passed.
    private class SlowedFlowCollector<K> (private val startTime: Long, private val emitter : ProducerScope<Pair<Boolean, K>>): FlowCollector<K> {
        override suspend fun emit(value: K) {
            val now = System.currentTimeMillis()
            val diff = now - startTime
            if (diff >= 1000) {
                emitter.trySend(Pair(true, value))
                return
            }
            emitter.trySend(Pair(false, value))
            // The true copy is sent from its own coroutine, so later input is still read during the window.
            // Every early value therefore gets its true copy at about the 1000 ms mark.
            emitter.launch {
                delay(1000 - diff)
                emitter.trySend(Pair(true, value))
            }
        }
    }

    fun <K> process(inputFlow: Flow<K>): Flow<Pair<Boolean, K>> {
        return channelFlow {
            // Each collection of the returned flow starts its own window.
            val startTime = System.currentTimeMillis()
            inputFlow.collect {
                // trySend never suspends; if the channel cannot take the pair, that pair is
                // dropped.
                SlowedFlowCollector(startTime, this).emit(it)
            }
        }
    }
}
