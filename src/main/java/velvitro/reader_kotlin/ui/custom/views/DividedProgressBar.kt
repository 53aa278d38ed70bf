/*
 * Draws a bottom-aligned progress line over a track, with tick marks that split the width into
 * divisions + 1 equal segments. A right-aligned label sits at the segment boundary at or past the
 * target percentage. Setting percentage starts an ObjectAnimator that drives currentPercentage
 * toward the target and redraws each frame. The label stays empty until the animated value reaches
 * the target.
 */
package velvitro.reader_kotlin.ui.custom.views

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import es.velvitro.digcomp.R
import interpolator.ProgressInterpolator
import kotlin.math.ceil
import util.AppUtils
import app.preferences.pxFromDp

class DividedProgressBar(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    //region Paints
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val divisionPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    //endregion

    //region Progress properties
    var divisions: Int = 3
        set(value) {
            field = value
            invalidate()
        }

    var text: String = "tewadasdawdasdawasd"
        set(value) {
            field = value
            invalidate()
        }

    private var animator: ObjectAnimator? = null
    private var finished = false
    /**
     * The initial 50 is assigned directly, so no animation runs and the label stays hidden until
     * percentage is set.
     */
    var percentage: Float = 50f
        set(value) {
            // A new target restarts the fill from 0, while repeating the same target keeps the
            // current value for the animator to resume from.
            currentPercentage = if (field == value) currentPercentage else 0f
            finished = false
            animator?.cancel()
            field = value
            // With a single value, ObjectAnimator reads the start through the currentPercentage
            // getter; duration scales with the target, e.g. 50 gives 1000 ms and 0 gives none.
            animator = ObjectAnimator.ofFloat(this, "currentPercentage", field).apply {
                duration = (2000 * (value / 100)).toLong()
                interpolator = ProgressInterpolator()
                addUpdateListener {
                    currentPercentage = it.animatedValue as Float

                    // finished is what makes the label text visible in onDraw.
                    if (currentPercentage == percentage) {
                        finished = true
                    }

                    this@DividedProgressBar.invalidate()
                }
                start()
            }
        }

    @Keep
    var currentPercentage: Float = 0f
    //endregion

    //region Attributes
    private val trackColor: Int = R.color.color_11
    private val progressColor: Int = R.color.app_color

    private val strokeWidth: Int = 8.pxFromDp()
    private val divisionStrokeWidth: Int = 2.pxFromDp()
    //endregion

    init {
        textPaint.textAlign = Paint.Align.RIGHT
        textPaint.textSize = AppUtils.dipToPixels(14f, context)
        textPaint.typeface = Typeface.SANS_SERIF
        textPaint.color = ResourcesCompat.getColor(resources, R.color.app_color, null)

        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.strokeWidth = strokeWidth.toFloat()

        divisionPaint.strokeWidth = divisionStrokeWidth.toFloat()
        divisionPaint.style = Paint.Style.STROKE
        divisionPaint.strokeCap = Paint.Cap.SQUARE
        divisionPaint.color = ResourcesCompat.getColor(resources, R.color.color_43, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (divisions < 0) {
            return
        }

        // The line's centre sits one stroke width above the bottom, and ticks start half a stroke
        // lower; insetting both ends by half a stroke keeps the round caps inside the view.
        val y = this.height.toFloat() - strokePaint.strokeWidth
        val y_division = this.height.toFloat() - strokePaint.strokeWidth / 2
        var lineEnd: Float

        strokePaint.color = ResourcesCompat.getColor(resources, trackColor, null)
        lineEnd = this.width.toFloat() - strokeWidth / 2f
        canvas.drawLine(strokeWidth / 2f, y, lineEnd, y, strokePaint)

        if (percentage > 0) {
            strokePaint.color = ResourcesCompat.getColor(resources, progressColor, null)
            // The fill end scales the inset width by currentPercentage / 100, so 100 reaches the
            // track's end.
            lineEnd = (this.width - strokeWidth / 2f) * currentPercentage / 100
            canvas.drawLine(strokeWidth / 2f, y, lineEnd, y, strokePaint)
        }

        for (i in 0 until divisions) {
            // Integer division: width 400 with 3 divisions puts ticks at 100, 200 and 300.
            val x: Float = (this.width / (divisions + 1) * (i + 1)).toFloat()
            canvas.drawLine(x, y_division, x, y_division - strokeWidth, divisionPaint)
        }

        // Label x is the segment width times ceil(percentage / segment share): width 400, 3
        // divisions and percentage 60 give 100 × ceil(2.4) = 300.
        val textX: Float = (this.width / (divisions + 1)).toFloat() *
                ceil(percentage / (100f / (divisions + 1))).toFloat()
        val textSize = textPaint.measureText(text)
        // With right alignment, using the measured text width as x pins a label that would cross
        // the left edge to start at 0; the baseline sits 4 dp plus one stroke above the line.
        canvas.drawText(
            if (finished) text else "",
            if (textX - textSize > 0) textX else textSize,
            y - AppUtils.dipToPixels(4f, context) - strokeWidth,
            textPaint
        )
    }
}
