/*
 * Lets CheckedLazy and SimpleLazy serve as property delegates by invoking them on every read.
 */
package app.concurrent

import kotlin.reflect.KProperty

operator fun <T> CheckedLazy<T>.getValue(thisRef: Any?, property: KProperty<*>): T {
    return invoke()
}

operator fun <T> SimpleLazy<T>.getValue(thisRef: Any?, property: KProperty<*>): T {
    return invoke()
}
