package contract

/**
 * What the web player's clients may ask of the screen that hosts them.
 */
interface NubePlayerContract {
    /** Hides the loading container once the player page has loaded. */
    fun hideContainer()
}
