/*
 * Gives a coroutine scope that runs on a supplied dispatcher under a replaceable job, and in
 * UiScopeImpl createJob must run before coroutineContext is first read, since job starts
 * uninitialised.
 */
package app.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

interface UiCoroutineScope: CoroutineScope {
    val uiDispatcher: CoroutineDispatcher
    var job: Job

    /**
     * Rebuilt on every read, so launches after createJob use the new job.
     */
    override val coroutineContext: CoroutineContext
        get() = uiDispatcher + job

    fun cancelJob() {
        job.cancel()
    }

    // Replaces the job so the scope can be used again
    fun createJob() {
        job = SupervisorJob()
    }

    class UiScopeImpl(override val uiDispatcher: CoroutineDispatcher): UiCoroutineScope {
        override lateinit var job: Job
    }
}
