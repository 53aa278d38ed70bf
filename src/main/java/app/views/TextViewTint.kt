package app.views

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

/** Tints the text view's compound drawables (its icons) with the colour resource [colorRes]. */
fun TextView.tintCompoundDrawables(@ColorRes colorRes: Int) {
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, colorRes)))
}
