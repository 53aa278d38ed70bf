/*
 * Draws a divider drawable across the list width at the bottom of each laid-out child except the
 * last. The drawable comes from the theme's listDivider attribute unless setDivider replaces it.
 * Item offsets reserve the drawable's intrinsic width on each item's right edge, and drawing clips
 * to the padding when clipToPadding is set.
 */
package app.ui.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class ListDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private var divider: Drawable?
    private val bounds = Rect()

    init {
        val styledAttributes = context.obtainStyledAttributes(ATTRS)
        // Null when the theme defines no listDivider; the decoration then reserves no space and
        // draws nothing.
        divider = styledAttributes.getDrawable(0)
        styledAttributes.recycle()
    }

    /**
     * Does not invalidate the list, so the new drawable shows on the next layout or draw pass.
     */
    fun setDivider(divider: Drawable) {
        this.divider = divider
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider
        if (divider == null) {
            outRect.set(0, 0, 0, 0)
            return
        }
        outRect.set(0, 0, divider.intrinsicWidth, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider
        if (parent.layoutManager == null || divider == null) {
            return
        }
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        // Subtracting one skips the last child, e.g. with 5 children, dividers go under indices 0
        // to 3.
        val childCount = parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Adding translationY makes dividers follow items as they animate; the divider's
            // bottom edge sits on the child's decorated bottom.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }
        canvas.restore()
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
