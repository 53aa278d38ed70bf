/*
 * Declares factory methods that memoize functions, build caches and stores, and create lazy
 * values. lazyValue, resettableLazy and lazyWithHooks all return nullable CheckedLazy values that
 * can report whether they are initialized.
 */
package app.concurrent

interface MemoFactory {
    fun <P, R> memoizedFunction(function: (P) -> R): MemoFunction<P, R>

    fun <K, V> createMapCache(): ComputeCache<K, V>

    fun <P, V> createMemo(): MemoStore<P, V>

    fun <T> lazy(initializer: () -> T): SimpleLazy<T>

    fun <T> lazyValue(initializer: () -> T, initialValue: T?): CheckedLazy<T?>

    fun <T> computeNow(initializer: () -> T): T

    fun <T> resettableLazy(initializer: () -> T?): CheckedLazy<T?>

    fun <P, R> predicateFunction(function: (P) -> R): PredicateFunction<P, R>

    fun <T> lazyWithHooks(
        initializer: () -> T?,
        onRead: (Boolean) -> T?,
        onInit: (T?) -> Unit
    ): CheckedLazy<T?>
}
