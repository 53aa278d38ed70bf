package display

import android.content.Context
import android.util.TypedValue

object DimensionUtils {

    /** The given density-independent pixels as pixels of the context's screen. */
    @JvmStatic
    fun dipToPixels(dip: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.resources.displayMetrics)
}
