package velvitro.reader_kotlin.ui.gamification.views

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to a function; equality and hash code follow the wrapped function.
 */
internal class FunctionObserver<T>(private val function: (T) -> Unit): Observer<Any?>, FunctionAdapter {

  /**
   * The cast is unchecked, so a value of the wrong type fails only inside the function, not here.
   */
  override fun onChanged(value: Any?) {
    @Suppress("UNCHECKED_CAST")
    function.invoke(value as T )
  }

  /**
   * Two observers wrapping the same function compare equal, so an observer rebuilt around that
   * function can stand in for one already registered.
   */
  override fun equals(other: Any?): Boolean =
    other is Observer<*> &&
        other is FunctionAdapter &&
        getFunctionDelegate() == other.getFunctionDelegate()

  override fun getFunctionDelegate(): Function<*> = function

  override fun hashCode(): Int {
    return getFunctionDelegate().hashCode()
  }
}
