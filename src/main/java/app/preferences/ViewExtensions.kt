package app.preferences

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.text.SpannableString
import android.text.format.Formatter
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.TextViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import common.NumberTextFormatter

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * A screen of 600dp or more on its shorter side (the sw600dp resources).
 */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/**
 * A 7-inch tablet: at least 600dp on its smallest side but under the 720dp of larger tablets.
 */
fun Context.isSevenInch(): Boolean = resources.configuration.smallestScreenWidthDp in 600..719

fun Resources.isLandscape(): Boolean = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Drops the decimal point and what follows it: "30.0" gives "30".
 */
fun String.stripDecimalPoint(): String = substringBefore('.')

/**
 * The digits written in the digits of the device's language.
 */
fun localizeDigits(text: String): String = NumberTextFormatter.format(text)

fun Int.pxFromDp(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()

fun TextView.underlineText(text: String) {
    this.text = SpannableString(text).apply { setSpan(UnderlineSpan(), 0, length, 0) }
}

/**
 * Screen readers announce the description as what a click on the view does.
 */
fun View.setAccessibilityAction(description: String) {
    ViewCompat.replaceAccessibilityAction(
        this, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK, description, null
    )
}

/**
 * Keeps the activity in the orientation it has now.
 */
fun lockOrientation(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
}

/**
 * Shows the title in the activity's action bar, with the back arrow only when showBack is set.
 */
fun setupToolbar(activity: AppCompatActivity, title: String, showBack: Boolean) {
    activity.supportActionBar?.apply {
        setDisplayShowTitleEnabled(true)
        setDisplayHomeAsUpEnabled(showBack)
        setHomeButtonEnabled(showBack)
        setTitle(title)
    }
}

/**
 * Locks or unlocks a text field: a locked field takes no focus or cursor; the input type is set
 * as given (the caller passes TYPE_NULL while locked, so no keyboard opens).
 */
fun EditText.setEditTextLocked(locked: Boolean, inputType: Int) {
    this.inputType = inputType
    isFocusable = !locked
    isFocusableInTouchMode = !locked
    isCursorVisible = !locked
}

/**
 * Shows the up button in the activity's action bar with the given icon in place of the arrow.
 */
fun setBackButton(activity: AppCompatActivity, iconRes: Int) {
    activity.supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        setHomeButtonEnabled(true)
        setHomeAsUpIndicator(ContextCompat.getDrawable(activity, iconRes))
    }
}

fun setTextAppearanceCompat(view: TextView, styleRes: Int) = TextViewCompat.setTextAppearance(view, styleRes)

/**
 * A byte count as the short size text of the device's locale, e.g. "1.2 MB".
 */
fun Long.formatFileSize(context: Context): String = Formatter.formatFileSize(context, this)

fun isTablet(): Boolean = util.AppUtils.isTablet()

@JvmName("pxFromDpOf")
fun pxFromDp(dp: Int): Int = dp.pxFromDp()
