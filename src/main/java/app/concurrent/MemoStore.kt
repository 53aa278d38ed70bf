/*
 * An empty marker type for the stores returned by MemoFactory.createMemo.
 */
package app.concurrent

interface MemoStore<K, V>
