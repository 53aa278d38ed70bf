/*
 * Shows four dots that slide back and forth across the width of this view, starting one after
 * another. The layout is inflated in init, and a global layout listener waits for the first
 * non-zero measured width. It stores that width and only then starts one TranslateAnimation per
 * dot, because each dot's travel distance depends on it.
 */
package velvitro.reader_kotlin.ui.virtualcard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import app.ui.binding.DotAnimationViewBinding

class LinealDotAnimation @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    private var containerWidth: Int = 0
    private lateinit var binding: DotAnimationViewBinding

    init {
        inflateBinding(context)
    }

    private fun inflateBinding(context: Context) {
        binding = DotAnimationViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        val root = binding.root
        // Start the animations once the container has been measured for the first time
        root.viewTreeObserver.addOnGlobalLayoutListener {
            // The containerWidth == 0 check makes the animations start only once: the listener
            // stays registered, but later layout passes skip this branch.
            if (containerWidth == 0 && root.measuredWidth > 0) {
                containerWidth = root.measuredWidth
                startAnimations()
            }
        }
    }

    private fun startDotAnimation(dotView: View, delay: Long) {
        // Travel distance is the container width minus the dot's own width, so a 300 px container
        // and a 20 px dot give 280 px.
        val animation = TranslateAnimation(
            0f,
            (containerWidth - dotView.width).toFloat(),
            0f,
            0f
        ).apply {
            duration = 1500L
            repeatCount = Animation.INFINITE
            // With infinite repeats and REVERSE mode each dot goes out and back forever, taking
            // 1500 ms per leg.
            repeatMode = Animation.REVERSE
            startOffset = delay
            setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation) {
                        // The initial delay only applies to the first run
                        if (animation.startOffset > 0) {
                            animation.startOffset = 0
                        }
                    }

                    override fun onAnimationEnd(animation: Animation) {}

                    override fun onAnimationStart(animation: Animation) {}
                }
            )
        }
        dotView.animation = animation
        animation.start()
    }

    /**
     * Offsets grow by 150 ms per dot (0, 150, 300 and 450 ms), so the dots move as a staggered
     * wave.
     */
    private fun startAnimations() {
        startDotAnimation(binding.dot0, 0L)
        startDotAnimation(binding.dot1, 150L)
        startDotAnimation(binding.dot2, 2 * 150L)
        startDotAnimation(binding.dot3, 3 * 150L)
    }
}
