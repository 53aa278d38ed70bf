/*
 * Wraps a FlowCollector so that each emit runs the wrapped collector's emit in a fixed context
 * without dispatching. The thread-context state and the emit lambda are built once, at
 * construction.
 */
package app.flow

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.withContextUndispatched
import kotlinx.coroutines.internal.threadContextElements
import kotlin.coroutines.CoroutineContext

@OptIn(InternalCoroutinesApi::class)
private class UndispatchedCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext,
) : FlowCollector<T> {
    /**
     * Computed once here, so no emit has to count the context's thread elements again.
     */
    private val contextState = threadContextElements(context)
    private val emitter: suspend (T) -> Unit = { collector.emit(it) }

    override suspend fun emit(value: T): Unit =
        withContextUndispatched(context, value, contextState, emitter)
}
