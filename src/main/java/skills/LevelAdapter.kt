/*
 * Shows career plan levels, one row each with the name, a plural lesson count and either an open
 * or a lock marker; setLevels replaces the whole list, and taps on unlocked rows go to
 * onLevelClick.
 */
package skills

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.career.CareerPlanLevel
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.CareerPlanLevelItemBinding
import es.velvitro.digcomp.R

class LevelAdapter : RecyclerView.Adapter<LevelAdapter.LevelViewHolder>() {
    /**
     * Read when a row is tapped, so it can be set after binding; while it is null, taps do
     * nothing.
     */
    var onLevelClick: ((CareerPlanLevel) -> Unit)? = null
    private var levels: List<CareerPlanLevel> = emptyList()

    override fun getItemCount(): Int {
        return levels.size
    }

    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) =
        holder.bind(levels[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        val binding = CareerPlanLevelItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LevelViewHolder(binding)
    }

    /**
     * Keeps the given list reference and redraws every row, with no diffing.
     */
    fun setLevels(levels: List<CareerPlanLevel>) {
        this.levels = levels
        notifyDataSetChanged()
    }

    inner class LevelViewHolder(private val binding: CareerPlanLevelItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(level: CareerPlanLevel) {
            binding.name.text = level.name
            binding.lessons.text = binding.root.resources.getQuantityString(
                R.plurals.CAREER_PLANS_CONTENT_PLURAL, level.resourcesTotal, level.resourcesTotal
            )
            binding.open.setVisibleOrHiddenDefaulted(!level.locked)
            binding.lock.setVisibleOrHiddenDefaulted(level.locked)

            // Locked levels still get a listener but ignore the tap, so only unlocked ones reach
            // the callback.
            binding.root.setOnClickListener {
                if (!level.locked) {
                    onLevelClick?.invoke(level)
                }
            }
        }
    }

}
