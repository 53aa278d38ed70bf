package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the app runs its work on: the main thread for the UI, the IO pool for
 * network, database and file work.
 */
object AppDispatchers {

    fun uiDispatcher(): UiDispatcher = Dispatchers.Main

    fun io(): CoroutineDispatcher = Dispatchers.IO

    fun background(): CoroutineDispatcher = Dispatchers.IO

    fun globalFlowDispatcher(): CoroutineDispatcher = Dispatchers.IO
}
