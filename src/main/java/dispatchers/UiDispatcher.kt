package dispatchers

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * The dispatcher of the main (UI) thread, as Koin provides it to the view models.
 */
typealias UiDispatcher = MainCoroutineDispatcher
