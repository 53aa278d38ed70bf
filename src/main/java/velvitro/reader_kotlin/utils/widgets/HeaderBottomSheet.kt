/*
 * A bottom-sheet header that inflates its binding into itself and takes its title from the first
 * styled attribute. It shows the close icon only when the feature check returns true, and hides
 * the drag handle on tablets. Once attached to a window, it moves accessibility focus to the title
 * after a delay.
 */
package velvitro.reader_kotlin.utils.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.constraintlayout.widget.ConstraintLayout
import app.bookshelf.nav.ResourceIds
import app.di.ServiceLocator
import app.ui.binding.BottomSheetHeaderBinding
import util.AppUtils
import usecases.settings.IsFeatureFourEnabled

@SuppressLint("CustomViewStyleable")
class HeaderBottomSheet @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val lazyDependency: Lazy<IsFeatureFourEnabled> = ServiceLocator.inject(IsFeatureFourEnabled::class.java)
    private val binding = BottomSheetHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            // Index 0 reads the first attribute listed in the array, and the TypedArray is
            // recycled immediately after use.
            val styledAttributes = context.obtainStyledAttributes(attrs, ResourceIds.headerBottomSheetAttrs, 0,0 )

            setTitleHeader(styledAttributes.getString(0))
            styledAttributes.recycle()
        }

        binding.apply {
            closeImage.visibility = if (lazyDependency.value.isFeatureFourEnabled()) View.VISIBLE else  View.GONE
            handlerIndicator.visibility = if (AppUtils.isTablet()) View.GONE else View.VISIBLE
        }
    }

    override fun onAttachedToWindow() {
        val handler = Handler()
        // Runs 500 ms after attachment. The title requests focus and sends a focused event so that
        // accessibility services move to it.
        handler.postDelayed({
            binding.titleHeader.requestFocus()
            binding.titleHeader.sendAccessibilityEvent(
                AccessibilityEvent.TYPE_VIEW_FOCUSED
            )
        }, 500)
        super.onAttachedToWindow()
    }


    /**
     * Replaces any earlier listener. If the close icon is hidden, the listener cannot be triggered
     * by a tap.
     */
    fun setOnClickCloseListener(listener: () -> Unit) {
        binding.apply { closeImage.setOnClickListener { listener() } }
    }

    fun setTitleHeader(title:String?) {
        binding.titleHeader.text = title
    }
}
