package app.preferences

import android.view.View

/**
 * A dimmed control is disabled and drawn at 38% opacity, the opacity disabled buttons get
 * elsewhere in the app; undimmed it is enabled and opaque.
 */
fun View.setDimmed(dimmed: Boolean) {
    isEnabled = !dimmed
    alpha = if (dimmed) 0.38f else 1.0f
}
