/*
 * Defines a two-method lock interface and a factory for it. The factory returns a CancellableLock
 * only when both a cancellation check and an interrupt handler are given, and a plain
 * DelegatingLock otherwise.
 */
package app.concurrent

interface SimpleLock {
    fun lock()

    fun unlock()

    companion object {
        @JvmField
        val factory: LockFactory = LockFactory
    }

    object LockFactory {
        fun create(
            checkCancelled: Runnable?,
            interruptedExceptionHandler: ((InterruptedException) -> Unit)?
        ): DelegatingLock {
            return if (checkCancelled != null && interruptedExceptionHandler != null) {
                CancellableLock(checkCancelled, interruptedExceptionHandler)
            } else {
                DelegatingLock()
            }
        }
    }
}
