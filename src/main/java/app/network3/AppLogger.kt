/*
 * Process-wide switch: log prints messages to standard output only after setEnabled(true).
 */
package app.network3

object AppLogger {
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun log(message: String) {
        if (enabled) println(message)
    }
}
