/*
 * Renders a list of onboarding questions, each as a title above its responses, which are drawn as
 * tappable colored spans inside one text view. submitItems swaps the whole list and rebinds every
 * row. getItemViewType picks a joining style from each item's multiple flag, and bind applies it,
 * since both types inflate the same layout. Every tap, on the row or on any response span, calls
 * the one callback with the question's id, so setOnClick must run before the first tap or the
 * lateinit callback throws.
 */
package ui.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.LearningResponsesItemBinding
import app.preferences.pxFromDp
import es.velvitro.digcomp.R
import model.onboarding.LearningOnboardingResponse

internal class AnswerAdapter : RecyclerView.Adapter<AnswerAdapter.ItemViewHolder>() {

    /**
     * Set only through setOnClick; it is read by the row listeners and by every response span.
     */
    private lateinit var mOnClick: (Int) -> Unit
    private val items = mutableListOf<LearningOnboardingResponse>()

    internal companion object {

        const val VIEW_TYPE_SINGLE = 1
        const val VIEW_TYPE_MULTIPLE = 2

    }

    override fun getItemCount(): Int = items.size

    /**
     * The type only steers formatting in bind; onCreateViewHolder ignores it and inflates the same
     * layout for both.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].multiple) {
            VIEW_TYPE_MULTIPLE
        } else {
            VIEW_TYPE_SINGLE
        }
    }

    fun setOnClick(onClick: (Int) -> Unit) {
        mOnClick = onClick
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val item = items[position]
        holder.bind(item, getItemViewType(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
            LearningResponsesItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ItemViewHolder(binding)
    }

    fun submitItems(items: List<LearningOnboardingResponse>) {
        this.items.clear()
        this.items.addAll(items)
        this.notifyDataSetChanged()
    }

    inner class ItemViewHolder(private val binding: LearningResponsesItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LearningOnboardingResponse, itemViewType: Int) {

            // With no responses the text below stays empty, so the title carries a 16dp bottom
            // margin itself; otherwise its margin is 0.
            binding.titleQuestion.text = item.title
            (binding.titleQuestion.layoutParams as LinearLayoutCompat.LayoutParams).bottomMargin =
                if (item.responses.isEmpty()) 16.pxFromDp() else 0

            binding.root.setOnClickListener { openItem(this@AnswerAdapter, item, it) }

            // Multiple responses are stacked with a blank line between them. For [A, B, C] the
            // text is A, a blank line, B, a blank line, C, with no separator after C because acum
            // has reached size - 1 there.
            if (itemViewType == VIEW_TYPE_MULTIPLE) {
                var acum = 0
                val spannableStringBuilder = SpannableStringBuilder()
                item.responses.forEach { response ->
                    appendClickableSpan(
                        spannableStringBuilder,
                        response,
                        item.id,
                        itemView.context
                    )
                    if (acum != item.responses.size - 1) {
                        spannableStringBuilder.append("\n\n")
                    }
                    acum++
                }
                binding.textResponse.text = spannableStringBuilder
                // LinkMovementMethod routes taps to the ClickableSpans; without it the responses
                // would not react to touches.
                binding.textResponse.movementMethod = LinkMovementMethod.getInstance()
            } else {
                // Single responses sit on one line joined by an arrow. For [A, B] the text is A, a
                // space, an arrow image over the second of two spaces, a space, then B.
                var acum = 0
                val spannableStringBuilder = SpannableStringBuilder()
                item.responses.forEach { response ->
                    // Arrow icon between consecutive responses
                    if (acum > 0) {
                        // If the drawable is null, the elvis branch appends the two spaces without
                        // an image, so the responses are separated by three plain spaces.
                        ContextCompat.getDrawable(binding.textResponse.context, R.drawable.i_navigate_next_24)
                            ?.let { drawable ->

                                drawable.setBounds(0, 0, 18.pxFromDp(), 18.pxFromDp())
                                DrawableCompat.setTint(
                                    drawable,
                                    ResourcesCompat.getColor(itemView.context.resources, R.color.color_06, null)
                                )

                                spannableStringBuilder.append("  ")
                                // The span covers only the last appended character, so one plain
                                // space stays in front of the arrow.
                                spannableStringBuilder.setSpan(
                                    ImageSpan(drawable),
                                    spannableStringBuilder.length - 1,
                                    spannableStringBuilder.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            } ?: spannableStringBuilder.append("  ")
                        spannableStringBuilder.append(" ")
                    }
                    appendClickableSpan(
                        spannableStringBuilder,
                        response,
                        item.id,
                        itemView.context
                    )
                    acum++
                }
                binding.textResponse.text = spannableStringBuilder
                binding.textResponse.movementMethod = LinkMovementMethod.getInstance()
            }

            // Rows without responses replace the listener set above with openItemEmpty; both
            // report item.id, so a tap gives the same result.
            if (item.responses.isEmpty()) binding.root.setOnClickListener { openItemEmpty(this@AnswerAdapter, item, it) }

            binding.textResponse.setVisibleOrHiddenDefaulted(item.responses.isNotEmpty())
        }

        @Suppress("UNUSED_PARAMETER")
        private fun openItem(
            pointsAwardedAdapter: AnswerAdapter,
            item: LearningOnboardingResponse,
            view: View
        ) {
            pointsAwardedAdapter.mOnClick(item.id)
        }

        @Suppress("UNUSED_PARAMETER")
        private fun openItemEmpty(
            pointsAwardedAdapter: AnswerAdapter,
            item: LearningOnboardingResponse,
            view: View
        ) {
            pointsAwardedAdapter.mOnClick(item.id)
        }

    }

    /**
     * Appends one response and covers exactly its characters with a ClickableSpan: with 5
     * characters already present, "Yes" spans 5 to 8. A tap reports itemId, the question's id, not
     * which response was hit.
     */
    private fun appendClickableSpan(
        spannableStringBuilder: SpannableStringBuilder,
        response: String,
        itemId: Int,
        context: Context
    ) {
        val start = spannableStringBuilder.length
        spannableStringBuilder.append(response)
        spannableStringBuilder.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mOnClick(itemId)
                }

                // Draws the response in app_color without an underline, replacing the default link
                // style.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ResourcesCompat.getColor(context.resources, R.color.app_color, null)
                    ds.isUnderlineText = false
                }
            },
            start,
            start + response.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

}
