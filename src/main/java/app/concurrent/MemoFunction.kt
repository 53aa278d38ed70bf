/*
 * A one-argument function type returned by MemoFactory.memoizedFunction.
 */
package app.concurrent

interface MemoFunction<P, R> : Function1<P, R>
