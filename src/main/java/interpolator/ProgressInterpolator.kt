package interpolator

import android.view.animation.Interpolator

/**
 * Easing for progress fills: starts fast and slows down as it reaches the target.
 */
class ProgressInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = 1f - (1f - input) * (1f - input)
}
