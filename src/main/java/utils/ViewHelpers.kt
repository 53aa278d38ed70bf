package utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import extensions.hideKeyboardForFragment as hideFragmentKeyboard
import app.preferences.isSevenInch as isSevenInchScreen

/**
 * Sets the part in bold where it first appears in the text already shown; an empty part or one
 * not found leaves the text as it is.
 */
fun TextView.highlightText(part: String) {
    val current = text?.toString() ?: return
    val start = if (part.isEmpty()) -1 else current.indexOf(part)
    if (start < 0) return
    text = SpannableString(current).apply {
        setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * Shows two values joined by the separator, e.g. "12/30".
 */
fun TextView.setSeparatedText(first: String, second: String, separator: String) {
    text = "$first$separator$second"
}

fun setBackButton(activity: AppCompatActivity, iconRes: Int) = app.preferences.setBackButton(activity, iconRes)

@JvmName("setBackButtonOf")
fun AppCompatActivity.setBackButton(iconRes: Int) = app.preferences.setBackButton(this, iconRes)

fun Context.isSevenInch(): Boolean = isSevenInchScreen()

fun Fragment.hideKeyboardForFragment() = hideFragmentKeyboard()
