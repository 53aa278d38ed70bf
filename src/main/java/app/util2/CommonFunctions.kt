/*
 * Holds single lambda instances, created once, that typed accessors hand out.
 */
package app.util2

private val identityFunction: (Any?) -> Any? = { value -> value }
private val trueFunction: (Any?) -> Boolean = { true }
private val nullFunction: (Any?) -> Any? = { null }
private val unitFunction1: (Any?) -> Unit = { }
private val unitFunction2: (Any?, Any?) -> Unit = { _, _ -> }
private val unitFunction3: (Any?, Any?, Any?) -> Unit = { _, _, _ -> }

/**
 * The cast succeeds at runtime because the lambda never reads its argument, and every call returns
 * the same instance.
 */
@Suppress("UNCHECKED_CAST")
fun <T> truePredicate(): (T) -> Boolean = trueFunction as (T) -> Boolean

fun noOpFunction3(): (Any?, Any?, Any?) -> Unit = unitFunction3
