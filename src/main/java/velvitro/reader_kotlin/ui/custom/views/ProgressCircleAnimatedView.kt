/*
 * Draws a progress ring in the top-left square of side min(width, height): a full track circle,
 * then an arc sweeping clockwise from 12 o'clock by currentPercentage × 3.6 degrees. The centre
 * shows an icon from the src attribute or setIcon, or else the whole percentage followed by "%".
 * Each progress setter delegates to animateToPercentage. That method either sets currentPercentage
 * and redraws, or runs an ObjectAnimator on it that redraws every frame.
 */
package velvitro.reader_kotlin.ui.custom.views

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import es.velvitro.digcomp.R
import interpolator.ProgressInterpolator
import util.AppUtils
import app.preferences.pxFromDp
import app.preferences.stripDecimalPoint

class ProgressCircleAnimatedView(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    //region Paints
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    //endregion

    //region Rects needed
    private val arcBounds = RectF()
    //endregion

    //region Attributes
    private var icon: Drawable? = null
    private var iconSize = 0
    private val trackColor: Int = R.color.color_11
    private val progressColor: Int = R.color.app_color
    private val strokeWidth: Int
    private var suffix: String = "%"
    //endregion

    @Keep
    var currentPercentage: Float = 0f

    private var animator: ObjectAnimator? = null

    init {
        strokeWidth = 4.pxFromDp()

        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = AppUtils.dipToPixels(20f, context)
        // The weight-taking Typeface.create overload exists only from API 28, so older versions
        // fall back to bold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textPaint.typeface = Typeface.create(Typeface.SANS_SERIF, 500, false)
        } else {
            textPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        }
        textPaint.color = ResourcesCompat.getColor(resources, R.color.app_color, null)

        arcPaint.style = Paint.Style.STROKE
        arcPaint.strokeCap = Paint.Cap.ROUND
        arcPaint.strokeWidth = strokeWidth.toFloat()

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressCircleAnimatedView)
        typedArray.run {
            icon = getDrawable(R.styleable.ProgressCircleAnimatedView_src)
            // iconSize defaults to the drawable's intrinsic width and is read only when a src
            // drawable is given; otherwise it stays 0.
            icon?.let { iconSize = getDimensionPixelSize(R.styleable.ProgressCircleAnimatedView_iconSize, it.intrinsicWidth) }
            recycle()
        }
    }

    fun animateToPercentage(percentage: Float, animate: Boolean) {
        // Cancelling first stops an earlier animation from overwriting the new target.
        animator?.cancel()

        if (animate) {
            // A single-value ObjectAnimator starts from currentPercentage, read through its getter
            // by reflection; duration scales with the target, e.g. 75 gives 1500 ms.
            animator = ObjectAnimator.ofFloat(this, "currentPercentage", percentage).apply {
                duration = (2000 * (percentage / 100)).toLong()
                interpolator = ProgressInterpolator()
                addUpdateListener {
                    currentPercentage = it.animatedValue as Float
                    this@ProgressCircleAnimatedView.invalidate()
                }
                start()
            }
        } else {
            this.currentPercentage = percentage
            this.invalidate()
        }
    }

    fun setProgressOf(count: Float, totalCount: Float, animate: Boolean) {
        // A total of 0 or less leaves progress unchanged; otherwise the ratio is capped at 100,
        // e.g. 3 of 4 gives 75 and 5 of 4 gives 100.
        if (totalCount > 0) {
            animateToPercentage(Math.min(100 * count / totalCount, 100f), animate)
        }
    }

    fun setProgress(count: Number, totalCount: Float, animate: Boolean) = setProgressOf(count.toFloat(), totalCount, animate)

    fun updateProgress(count: Number, totalCount: Number, animate: Boolean) = setProgressOf(count.toFloat(), totalCount.toFloat(), animate)

    fun setProgress(percentage: Number, animate: Boolean) = animateToPercentage(percentage.toFloat(), animate)

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = width.coerceAtMost(height)

        // Insetting the bounds by half the stroke keeps the stroked ring inside the square.
        arcBounds.set(
            arcPaint.strokeWidth / 2f,
            arcPaint.strokeWidth / 2f,
            size - arcPaint.strokeWidth / 2f,
            size - arcPaint.strokeWidth / 2f
        )
        arcPaint.color = ResourcesCompat.getColor(resources, trackColor, null)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f - arcPaint.strokeWidth / 2f, arcPaint)

        arcPaint.color = ResourcesCompat.getColor(resources, progressColor, null)
        canvas.drawArc(
            arcBounds,
            -90f,
            currentPercentage / 100f * 360f,
            false,
            arcPaint
        )

        val iconDrawn = icon?.let { drawable ->
            val color = if (currentPercentage.toInt() > 99) progressColor else trackColor
            DrawableCompat.setTint(drawable, ResourcesCompat.getColor(resources, color, null))
            // The icon is centred on the full view, while the ring and text are centred on the
            // size square; the two differ when the view is not square.
            val imageLeft = (this.width - iconSize) / 2
            val imageTop = (this.height - iconSize) / 2

            drawable.bounds = Rect(imageLeft, imageTop, imageLeft + iconSize, imageTop + iconSize)
            drawable.draw(canvas)
        } != null

        // let yields a non-null value whenever an icon is set, so the percentage text is drawn
        // only when there is no icon.
        if (!iconDrawn) {
            // Subtracting half the sum of descent and ascent, which is negative, centres the text
            // vertically within the square.
            canvas.drawText(
                currentPercentage.toInt().toString().stripDecimalPoint() + suffix,
                size / 2f,
                size / 2 - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint
            )
        }
    }

    fun setIcon(drawable: Drawable?) {
        icon = drawable

        // A new icon is tinted with the track colour and keeps any iconSize already set from
        // attributes; this method does not redraw.
        icon?.let { DrawableCompat.setTint(it, ResourcesCompat.getColor(resources, trackColor, null)) }
        icon?.let { if (iconSize == 0) iconSize = it.intrinsicWidth }
    }
}
