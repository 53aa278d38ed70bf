package logout

/**
 * Hands the end of a logout to the callbacks subscribed to it; with no subscriber the default
 * callback hears it.
 */
open class LogoutUseCase {

    private val callbacks = mutableListOf<LogoutCallback>()
    private var defaultCallback: LogoutCallback? = null

    open fun subscribe(callback: LogoutCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun setDefaultCallback(callback: LogoutCallback) {
        defaultCallback = callback
    }

    open fun redirect(finalUrl: String) {
        receivers().forEach { it.onRedirect(finalUrl) }
    }

    fun finish() {
        receivers().forEach { it.onFinish() }
    }

    private fun receivers(): List<LogoutCallback> =
        if (callbacks.isEmpty()) listOfNotNull(defaultCallback) else callbacks.toList()
}
