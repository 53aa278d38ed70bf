/*
 * Wraps one child inside ViewPager2 so that the child, not the pager, receives gestures it can
 * still scroll. On each intercepted event it checks every ancestor ViewPager2. For a pager whose
 * axis the child can scroll along, a down event blocks parent interception. A move past touch slop
 * then releases or keeps that block, by direction and by whether the child can still scroll. It
 * returns the FrameLayout default, so it only steers its parents.
 */
package velvitro.reader_kotlin.ui.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class NestedScrollableHost(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var touchSlop = 0
    private var initialX = 0f
    private var initialY = 0f

    private val mChild: View?
        get() = if (childCount > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // A positive delta is a finger moving right or down, which scrolls content backward, hence
        // the sign flip; orientation 0 is horizontal and 1 vertical, as in ViewPager2.
        val direction: Int = -sign(delta).toInt()
        return when (orientation) {
            0 -> mChild?.canScrollHorizontally(direction) ?: false
            1 -> mChild?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleInterceptTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    private fun handleInterceptTouchEvent(ev: MotionEvent) {
        // Rebuilt on every event by walking the parent chain, nearest pager first.
        val viewPagers = ancestorViewPagers

        for (parentViewPager in viewPagers) {
            val viewpagerOrientation = parentViewPager.orientation
            val canChildScrollSameDir: Boolean =
                canChildScroll(viewpagerOrientation, -1f) || canChildScroll(
                    viewpagerOrientation,
                    1f
                )

            // Pagers on an axis the child cannot scroll at all keep their normal interception.
            if (!canChildScrollSameDir) continue

            if (ev.action == MotionEvent.ACTION_DOWN) {
                initialX = ev.x
                initialY = ev.y
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                val dx = ev.x - initialX
                val dy = ev.y - initialY

                val isHorizontal = viewpagerOrientation == 0

                // Movement along the pager's axis counts half, so a gesture counts as along the
                // axis only when it is at least twice the cross movement; e.g. on a horizontal
                // pager, dx 40 and dy 25 compare 20 against 25, are treated as perpendicular, and
                // parents may intercept.
                val widthDiff = abs(dx) * if (isHorizontal) .5f else 1f
                val heightDiff = abs(dy) * if (isHorizontal) 1f else .5f

                if (widthDiff > touchSlop || heightDiff > touchSlop) {
                    if (isHorizontal == heightDiff > widthDiff) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        val scrollDelta = if (isHorizontal) dx else dy
                        // Along the axis, parents stay blocked only while the child can still
                        // scroll in the finger's direction; at the child's end the pager takes
                        // over.
                        val isParentContentConstrained = canChildScroll(
                            viewpagerOrientation,
                            scrollDelta
                        )

                        parent.requestDisallowInterceptTouchEvent(isParentContentConstrained)
                    }
                }
            }
        }
    }

    private val ancestorViewPagers: MutableList<ViewPager2>
        get() {
            val viewPagers: MutableList<ViewPager2> = mutableListOf()
            var parent: View? = parent as? View
            while (parent != null) {
                if (parent is ViewPager2) {
                    viewPagers.add(parent)
                }
                parent = parent.parent as? View
            }
            return viewPagers
        }
}
