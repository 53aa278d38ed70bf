package colors

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The color value of the color resource [colorRes], for this context's theme.
 */
fun Context.getColorByRef(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)
