/*
 * Wraps an (Any?) -> Unit lambda as an Observer and passes each onChanged value to it.
 */
package app.ui.recordlist

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionWrapper(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) = function(value)
    override fun equals(other: Any?): Boolean {
        // Equality compares the wrapped functions, so wrappers around the same lambda instance are
        // equal, and hashCode agrees with that.
        return other is Observer<*> && other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
