/*
 * Lists career plan skills with their progress, counts and level, and reports taps as list
 * positions. The owner assigns skills and onSkillClick. Each bind sets an animated progress bar
 * and a count text that uses a plural resource, and the tapped position is looked up at click
 * time.
 */
package skills

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.career.CareerPlanSkill
import app.ui.binding.SkillItemBinding
import es.velvitro.digcomp.R

class SkillAdapter : RecyclerView.Adapter<SkillAdapter.SkillViewHolder>() {

    var onSkillClick: ((Int) -> Unit)? = null
    /**
     * Notifies only when the new list differs by equals, so reassigning an equal list skips the
     * rebind.
     */
    var skills = emptyList<CareerPlanSkill>()
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getItemCount(): Int = skills.size

    override fun onBindViewHolder(holder: SkillViewHolder, position: Int) {
        holder.bind(skills[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillViewHolder {
        val binding = SkillItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return SkillViewHolder(binding)
    }

    inner class SkillViewHolder(val binding: SkillItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CareerPlanSkill) = with(binding) {
            root.setOnClickListener {
                // indexOf returns the position of the first equal item, or -1 if the item is no
                // longer in the current list.
                onSkillClick?.invoke(skills.indexOf(item))
            }
            progress.setProgress(item.progress, animate = true)
            title.text = item.name
            // For example, 3 of 5 resources done at 60% reads "3/5 60%".
            progressText.contentDescription = "${item.resourcesCompleted}/${item.resourcesTotal} ${item.progress}%"
            progressText.text = "${item.resourcesCompleted}/" +
                binding.root.resources.getQuantityString(
                    R.plurals.CAREER_PLANS_CONTENT_PLURAL, item.resourcesTotal, item.resourcesTotal
                )
            level.text = item.levelInProgress.name
        }

    }
}
