/*
 * A one-argument function that also offers a boolean test of its parameter.
 */
package app.concurrent

interface PredicateFunction<P, R> : Function1<P, R> {
    fun test(parameter: P): Boolean
}
