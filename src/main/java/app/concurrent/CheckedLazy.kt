/*
 * A lazy value that is read by invoking it and that reports whether it has been initialized.
 */
package app.concurrent

interface CheckedLazy<out T> : Function0<T> {
    val isInitialized: Boolean
}
