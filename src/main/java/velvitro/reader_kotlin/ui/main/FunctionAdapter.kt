/*
 * Lets a no-argument function act as a saved-state provider: saveState calls it and casts the
 * result to a Bundle, which must be non-null. Equality and hashing follow the wrapped function.
 */
package velvitro.reader_kotlin.ui.main

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

class FunctionAdapter(private val function: Function0<*>) : SavedStateRegistry.SavedStateProvider, kotlin.jvm.internal.FunctionAdapter {
    override fun saveState(): Bundle = function.invoke() as Bundle

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is SavedStateRegistry.SavedStateProvider && other is kotlin.jvm.internal.FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
