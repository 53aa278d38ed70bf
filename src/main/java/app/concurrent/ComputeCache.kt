/*
 * Declares a keyed cache that returns the stored value for a key or computes one.
 */
package app.concurrent

interface ComputeCache<K, V> {
    fun getOrCompute(key: K, compute: () -> V): V
}
