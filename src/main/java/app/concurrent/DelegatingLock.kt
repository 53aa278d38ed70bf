/*
 * Adapts any java.util.concurrent Lock to SimpleLock, using a new ReentrantLock by default;
 * subclasses reach the wrapped lock through lock.
 */
package app.concurrent

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock(protected val lock: Lock = ReentrantLock()) : SimpleLock {
    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
