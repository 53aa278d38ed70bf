/*
 * A drawer row inflated from drawer_item into this LinearLayout, with a label carrying a start
 * icon, a count badge and a separator. The init block sets the text and icon, then applies the
 * default style. setSelectedItem swaps between that style and a highlighted one, and the selected
 * flag it keeps also makes performClick ignore taps on the current item.
 */
package app.ui.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.PointerIcon
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.setVisibleOrHiddenDefaulted
import es.velvitro.digcomp.R

class DrawerItemView
@JvmOverloads
constructor(
    context: Context?,
    attrs: AttributeSet?,
    textRes: Int,
    iconRes: Int
) : LinearLayout(context, attrs) {

    // Tracks the highlighted state; setSelectedItem writes it only after restyling, and
    // performClick reads it.
    private var selected = false

    private var  textView : TextView
    private var  badge : TextView
    private var  separator : View

    init {
        LayoutInflater.from(context).inflate(R.layout.drawer_item, this, true)

        textView = findViewById(R.id.textView)
        badge = findViewById(R.id.badge)
        separator = findViewById(R.id.separator)

        textView.text = context?.getString(textRes)

        // The badge becomes visible here only if the inflated layout already gives it text; after
        // that, setBadge decides its visibility.
        if(badge.text.length > 0) {
            badge.visibility = View.VISIBLE
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0 ,0 ,0)
        applyStyle()

        // On API 24 and later, hovering shows a hand pointer; returning false leaves the hover
        // event unconsumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context != null) {
            setOnHoverListener(fun(view: View, event: MotionEvent): Boolean {
                view.pointerIcon = PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND)
                return false
            })
        }
    }

    private fun applyStyle() {
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        textView.setTextColor(ContextCompat.getColor(context,R.color.text_color_default))
        textView.compoundDrawablesRelative[0].setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, R.color.color_06), PorterDuff.Mode.SRC_IN))
    }

    fun showSeparator() {
        separator.setVisibleOrHiddenDefaulted(true)
    }

    // While selected, reports the click as handled without calling super, so click listeners do
    // not run.
    override fun performClick(): Boolean {
        if(selected) {
            return true;
        }
        return super.performClick()
    }

    fun setBadge(string: String) {
        badge.text = string
        if (string.isNotEmpty()) {
            // Shown only for a positive integer: "3" shows it, while "0" or "abc" hide it with
            // GONE, because toIntOrNull gives null for "abc" and that counts as 0.
            if ((string.toIntOrNull() ?: 0) > 0) {
                badge.visibility = View.VISIBLE
            } else {
                badge.visibility = View.GONE
            }
        } else {
            badge.visibility = View.GONE
        }
        invalidate()
        requestLayout()
    }

    fun setSelectedItem(selected: Boolean) {
        // Skips restyling when the state is unchanged; deselecting restores the default look
        // through applyStyle.
        if(this.selected == selected) {
            return;
        }
        if(selected) {
            textView.background = ContextCompat.getDrawable(context, R.drawable.drawer_item_selected)
            textView.compoundDrawablesRelative[0].setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context,R.color.app_color), PorterDuff.Mode.SRC_IN))
            textView.setTextColor(ContextCompat.getColor(context,R.color.app_color))
        }else {
            applyStyle()
        }
        textView.invalidate()
        this.selected = selected
    }

    fun setText(string: String) {
        textView.text = string
    }
}
