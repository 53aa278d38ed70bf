/*
 * Shows a fixed list of playback rates as selectable rows, and marks the row whose rate equals the
 * speed given at construction with a check icon and a spoken "selected" suffix. A click on a row
 * hands that row's PlaybackSpeed to the caller's callback. The adapter never changes which row is
 * checked, so a new choice only shows once a new adapter is built with the new speed.
 */
package velvitro.reader_kotlin.ui.mediaplayer.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CustomItemSelectableBinding
import es.velvitro.digcomp.R

class PlaybackSpeedAdapter(
    private val values: List<PlaybackSpeed>,
    private val context: Context,
    private var speed: Float,
    private val onClickListener: (PlaybackSpeed) -> Unit,
) :
    RecyclerView.Adapter<PlaybackSpeedAdapter.PlaybackSpeedViewHolder>() {
    /**
     * Each constant carries the rate multiplier. The constants are declared in ascending order, so
     * values() yields rows from slowest to fastest.
     */
    enum class PlaybackSpeed(val speed: Float) {
        SPEED_025(0.25f),
        SPEED_050(0.5f),
        SPEED_075(0.75f),
        SPEED_100(1f),
        SPEED_125(1.25f),
        SPEED_150(1.5f),
        SPEED_175(1.75f),
        SPEED_200(2f);

        /**
         * The exhaustive when gives every constant its own string resource, so a new constant will
         * not compile until it has a label.
         */
        fun getLabel(context: Context): String {
            return context.getString(
                when (this) {
                    SPEED_025 -> R.string.PLAYER_SPEED_025X
                    SPEED_050 -> R.string.PLAYER_SPEED_05X
                    SPEED_075 -> R.string.PLAYER_SPEED_075X
                    SPEED_100 -> R.string.PLAYER_SPEED_10X
                    SPEED_125 -> R.string.PLAYER_SPEED_125X
                    SPEED_150 -> R.string.PLAYER_SPEED_15X
                    SPEED_175 -> R.string.PLAYER_SPEED_175X
                    SPEED_200 -> R.string.PLAYER_SPEED_20X
                }
            )
        }
    }

    @SuppressLint("SuspiciousIndentation")
    inner class PlaybackSpeedViewHolder(binding: CustomItemSelectableBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.title
        val check: AppCompatImageView = binding.check
    }

    override fun getItemCount(): Int = values.size

    override fun onBindViewHolder(holder: PlaybackSpeedViewHolder, position: Int) {
        val option = values[position]
        with(holder) {
            title.text = option.getLabel(context)
            // A row counts as selected only on exact float equality with the constructor speed.
            // For example, 1.5f checks SPEED_150 alone, while 1.4f matches no row and leaves every
            // row unchecked.
            title.contentDescription =
                "${option.getLabel(context)}${if (speed == option.speed) " ${title.context.getString(R.string.ACCESSIBILITY_SELECTED)}" else ""}"
            check.visibility =
                if (speed == option.speed) View.VISIBLE else View.GONE
            // The listener is set again on every bind because recycled holders move between
            // positions and must report the option they currently show.
            itemView.setOnClickListener { onSpeedClicked(option, it) }
        }
    }

    private fun onSpeedClicked(option: PlaybackSpeed, view: View) {
        this@PlaybackSpeedAdapter.onClickListener(option)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaybackSpeedViewHolder {
        // attachToRoot is false because RecyclerView attaches each row itself.
        val binding = CustomItemSelectableBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PlaybackSpeedViewHolder(binding)
    }
}
