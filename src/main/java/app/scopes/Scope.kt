package app.scopes

/**
 * A named scope; ROOT is the top scope, which holds every other one.
 */
data class Scope(val name: String) {
    companion object {
        @JvmField
        val ROOT = Scope("")
    }
}
