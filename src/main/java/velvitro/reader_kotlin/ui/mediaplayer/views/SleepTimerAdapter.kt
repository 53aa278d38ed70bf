/*
 * Shows sleep timer choices as selectable rows, checking the row whose minute value equals
 * selectedMinutes and announcing that row as selected to accessibility services. The minutes field
 * of each constant doubles as its identifier: -1 means off, 0 means end of chapter, and any other
 * value is a real count. Clicking a row passes its constant to the caller's callback. The adapter
 * never updates selectedMinutes itself, so the checked row changes only when a new adapter is
 * built.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CustomItemSelectableBinding
import es.velvitro.digcomp.R
import app.preferences.stripDecimalPoint

class SleepTimerAdapter(
    private val values: List<SleepTimerOption>,
    private val context: Context,
    private var selectedMinutes: Int,
    private val onClickListener: (SleepTimerOption) -> Unit,
) :
    RecyclerView.Adapter<SleepTimerAdapter.SleepTimerViewHolder>() {
    /**
     * Because minutes is the match key, a selectedMinutes of 0 checks END_CHAPTER and -1 checks
     * DISABLED. Any value not listed here, such as 20, checks no row.
     */
    enum class SleepTimerOption(val minutes: Int) {
        DISABLED(-1),
        MINUTES_05(5),
        MINUTES_10(10),
        MINUTES_15(15),
        MINUTES_30(30),
        MINUTES_45(45),
        MINUTES_60(60),
        END_CHAPTER(0);

        /**
         * Only DISABLED and END_CHAPTER have fixed labels. Every other constant builds its label
         * from its minute count passed through stripDecimalPoint, followed by a space and the
         * localized minutes word.
         */
        fun getLabel(context: Context): String {
            return when (this) {
                DISABLED -> {
                    context.getString(R.string.ACCESSIBILITY_INACTIVE)
                }

                END_CHAPTER -> {
                    context.getString(R.string.PLAYER_SLEEP_TIMER_CHAPTERS_END)
                }

                else -> {
                    "${minutes.toString().stripDecimalPoint()} ${context.getString(R.string.PLAYER_MINUTES)}"
                }
            }
        }
    }

    @SuppressLint("SuspiciousIndentation")
    inner class SleepTimerViewHolder(binding: CustomItemSelectableBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.title
        val check: AppCompatImageView = binding.check
    }

    override fun getItemCount(): Int = values.size

    override fun onBindViewHolder(holder: SleepTimerViewHolder, position: Int) {
        val option = values[position]
        with(holder) {
            title.text = option.getLabel(context)
            // The check icon and the description suffix share one test, so the icon and the spoken
            // state always agree for a row.
            check.visibility =
                if (selectedMinutes == option.minutes) View.VISIBLE else View.GONE
            title.contentDescription =
                "${option.getLabel(context)}${if (selectedMinutes == option.minutes) " ${title.context.getString(R.string.ACCESSIBILITY_SELECTED)}" else ""}"
            // A new delegate is set on every bind so it captures this row's option rather than one
            // from a previous position of the recycled holder.
            title.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo,
                ) {
                    // The default node info is filled first, and only when this row is selected is
                    // its description then replaced with the label plus the selected word.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    if (selectedMinutes == option.minutes) {
                        info.contentDescription =
                            "${option.getLabel(context)} ${title.context.getString(R.string.ACCESSIBILITY_SELECTED)}"
                    }
                }
            }
            // The click handler is rebound per position, for the same recycling reason as the
            // delegate.
            itemView.setOnClickListener { onOptionClicked(option, it) }
        }
    }

    private fun onOptionClicked(option: SleepTimerOption, view: View) {
        this@SleepTimerAdapter.onClickListener(option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SleepTimerViewHolder {
        // attachToRoot is false because RecyclerView attaches each row itself.
        val binding = CustomItemSelectableBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SleepTimerViewHolder(binding)
    }
}
