/*
 * Wraps a Lock so that waiting to acquire it checks for cancellation every 50 ms. An interruption
 * during the wait goes to the supplied handler instead of being thrown.
 */
package app.concurrent

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {
    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit
    ) : this(
        ReentrantLock(),
        checkCancelled,
        interruptedExceptionHandler
    )

    override fun lock() {
        try {
            // After each timed attempt fails, checkCancelled runs. Being a Runnable, it can only
            // end the wait by throwing.
            while (!lock.tryLock(50L, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            interruptedExceptionHandler.invoke(e)
        }
    }
}
