/*
 * Shows a set-challenge card whose button and title texts can be given as XML attributes; with no
 * attributes, or with either one unset, the inflated layout's own text stays.
 */
package velvitro.reader_kotlin.ui.challenges.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.CardSetChallengeBinding
import app.bookshelf.nav.ResourceIds

class CardSetChallenge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = CardSetChallengeBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        if (attrs != null) {
            val attributesSet = context.obtainStyledAttributes(
                attrs,
                ResourceIds.CardSetChallenge
            )
            // Index 0 holds the button text, index 1 the title text
            val titleChallenge: String? = attributesSet.getString(1)
            val buttonChallenge: String? = attributesSet.getString(0)
            // Both strings are read out before recycle, since the TypedArray must not be used
            // after it is returned.
            attributesSet.recycle()

            buttonChallenge?.let {
                binding.buttonSetChallenge.text = it
            }

            titleChallenge?.let {
                binding.titleSetChallenge.text = it
            }
        }
    }
}
