/*
 * A lazy value read by invoking it, with no initialization check.
 */
package app.concurrent

interface SimpleLazy<out T> : Function0<T>
