package app.util

/**
 * Build-time switches of this app.
 */
object AppFlags {

    /**
     * This build does not force the dark theme: it follows the session (see VelvitroApp).
     */
    private const val FORCED_NIGHT_MODE = false

    fun isModeForced(): Boolean = FORCED_NIGHT_MODE
}
