package velvitro.reader_kotlin.ui.main

import d5.a_2

/**
 * Wraps a no-arg function so two adapters compare equal, and hash alike, when they wrap the same
 * function.
 */
class FunctionAdapter(private val function: Function0<*>) : a_2.b_2, kotlin.jvm.internal.FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Equality requires both interfaces on the other object, not just a matching delegate.
        return other is a_2.b_2 && other is kotlin.jvm.internal.FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
