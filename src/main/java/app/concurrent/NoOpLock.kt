/*
 * A SimpleLock whose lock and unlock do nothing, so it gives no mutual exclusion.
 */
package app.concurrent

object NoOpLock : SimpleLock {
    override fun lock() {}

    override fun unlock() {}
}
