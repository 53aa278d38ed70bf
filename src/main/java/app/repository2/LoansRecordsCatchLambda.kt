/*
 * Error handler for a Boolean flow; it emits nothing for the throwable.
 */
package app.repository2

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Boolean>.loansRecordsCatchLambda(e: Throwable) {
}
