package utils

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.text.DecimalFormat

/**
 * Hides the system bars so the player fills the screen; a swipe brings them back for a moment.
 */
fun setFullscreen(activity: Activity) {
    val window = activity.window
    WindowCompat.setDecorFitsSystemWindows(window, false)
    val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}

/**
 * This number with at most two decimals and no trailing zeros ("1.0" gives "1", "1.25" stays
 * "1.25"), written with the default locale's decimal separator.
 */
fun String.formatDecimalPattern(): String = DecimalFormat("#.##").format(toDouble())
