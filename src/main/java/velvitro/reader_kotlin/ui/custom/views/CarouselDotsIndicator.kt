/*
 * Draws a row of indicator dots in which the dot for selected is painted with app_color and the
 * rest with color_11. Once items exceeds 5, only 5 to 7 slots are drawn, and edge dots shrink to
 * half or quarter radius; selected is first mapped onto a slot index. onMeasure sizes the width
 * for at most 7 dots spaced twice the height apart.
 */
package velvitro.reader_kotlin.ui.custom.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import es.velvitro.digcomp.R

class CarouselDotsIndicator(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Unlike selected, assigning items neither redraws nor re-measures.
     */
    var items = 10
        set(value) {
            field = value
        }

    var selected = 8
        set(value) {
            field = value
            invalidate()
        }

    companion object {
        private const val MINIMAL_REGULAR_ITEMS = 3
    }

    init {
        paint.color = ResourcesCompat.getColor(resources, R.color.color_11, null)
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Slots drawn are items itself up to 5, else 5, 6 or 7 as selected grows: with items 10,
        // selected 0 gives 5, selected 3 gives 6, and 4 or more gives 7.
        var regulars = items
        if (regulars > MINIMAL_REGULAR_ITEMS + 2) {
            regulars = when {
                selected > 3 -> MINIMAL_REGULAR_ITEMS + 4
                selected > 2 -> MINIMAL_REGULAR_ITEMS + 3
                else -> MINIMAL_REGULAR_ITEMS + 2
            }
        }

        // width is the full dot radius, and centres are 2×height apart; an offset of 2×height or
        // height centres 5 or 6 slots within the 7-slot width.
        val width = height / 2f
        val offset = if (regulars == MINIMAL_REGULAR_ITEMS + 2) height * 2f
        else if (regulars == MINIMAL_REGULAR_ITEMS + 3) height.toFloat()
        else 0f
        // Maps selected to a slot: with items 10 and 7 slots, selected 5 to 8 stay on slot 5, and
        // selected 9 moves to the last slot, 6.
        var current = selected
        val maxNormal = regulars - 1 - 1
        if (current >= maxNormal) {
            if (items - current < 2) {
                current = regulars - (items - current)
            } else {
                current = maxNormal
            }
        }

        for (i in 0 until regulars) {
            // With items 10 and selected 0 (5 slots), slot 3 is half size and slot 4 quarter size;
            // selected 9 makes slot 0 quarter and slot 1 half size.
            val _width: Float =
                if (regulars == items && items <= MINIMAL_REGULAR_ITEMS + 2) width //regular
                else if ((i == regulars - 1 && current < i - 1) || (i == 0 && current >= MINIMAL_REGULAR_ITEMS + 1)) width / 4f
                else if ((i == 0 && current >= MINIMAL_REGULAR_ITEMS) || (i == 1 && current >= MINIMAL_REGULAR_ITEMS + 1) || (i == regulars - 1 && current <= i - 1) || (i == maxNormal && current <= i - 1)) width / 2f
                else width

            val dotCenterX = width * 4 * i + width + offset

            if (i == current) {
                paint.color = ResourcesCompat.getColor(resources, R.color.app_color, null)
            }

            canvas.drawCircle(
                dotCenterX,
                this.height / 2f,
                _width,
                paint
            )

            //Reset paint.
            if (i == current) {
                paint.color = ResourcesCompat.getColor(resources, R.color.color_11, null)
            }
        }
    }

    override fun onMeasure(origWidth: Int, origHeight: Int) {
        val widthMode = MeasureSpec.getMode(origWidth)
        var width = MeasureSpec.getSize(origWidth)
        val height = MeasureSpec.getSize(origHeight)
        // Needed width is (2·min(items, 7) − 1)·height, e.g. 13×height for 10 items; EXACTLY keeps
        // the given width, AT_MOST caps it, and height is taken as given in every mode.
        val neededWidth =
            (2 * (MINIMAL_REGULAR_ITEMS + 4).coerceAtMost(items) - 1) * height
        when (widthMode) {
            MeasureSpec.EXACTLY -> {}
            MeasureSpec.AT_MOST -> width = neededWidth.coerceAtMost(width)
            else -> width = neededWidth
        }
        setMeasuredDimension(width, height)
    }
}
