/*
 * Shows a list of badges, one row per BadgeUi. replaceItems copies the given list and redraws
 * every row. Each holder owns one ItemBadgeViewModel: bind feeds the item into it, then copies the
 * view model's icon, progress and visibility values into the views and observes its text fields
 * under the row's lifecycle owner.
 */
package gamification.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.bindCoverImage
import app.common.bindProgress
import app.common.bindVisibility
import app.common.findBindingOwner
import app.ui.binding.ItemBadgeBinding
import es.velvitro.digcomp.R
import app.badges.ui.BadgeUi
import velvitro.reader_kotlin.ui.gamification.viewmodels.ItemBadgeViewModel
import app.preferences.isTablet

class BadgeAdapter : RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder>() {

    /**
     * The adapter's own copy of the badges, refilled by replaceItems, so adding to or removing
     * from the caller's list later does not change what is shown.
     */
    private var items = arrayListOf<BadgeUi>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        val binding = ItemBadgeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BadgeViewHolder(binding)
    }

    fun replaceItems(list: List<BadgeUi>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Declared inner so bind can read the adapter's item count when choosing whether to show the
     * divider.
     */
    inner class BadgeViewHolder(private val binding: ItemBadgeBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val viewModel: ItemBadgeViewModel = ItemBadgeViewModel()

        fun bind(item: BadgeUi) {
            // hide the divider on the last item, or on the last two items on tablets
            if (binding.root.context.isTablet() && items.size > 1 && (adapterPosition == (items.size - 1) || adapterPosition == (items.size - 2)))
                binding.dividerLine.visibility = View.GONE
            else
                binding.dividerLine.visibility =
                    if (binding.root.context.isTablet() || adapterPosition != (items.size - 1)) View.VISIBLE else View.GONE

            viewModel.bind(item)

            binding.iconBadge.bindCoverImage(null, viewModel.icon, null, null, null, null, null, null, viewModel.iconTint)
            // If no owner is found, the text views are not updated and keep what an earlier bind
            // set. Clearing the owner's observers first keeps rebinds of a recycled holder from
            // stacking callbacks.
            binding.root.findBindingOwner()?.let { lifecycleOwner ->
                viewModel.title.removeObservers(lifecycleOwner)
                viewModel.description.removeObservers(lifecycleOwner)
                viewModel.timesWon.removeObservers(lifecycleOwner)
                viewModel.progressDesc.removeObservers(lifecycleOwner)
                viewModel.title.observe(lifecycleOwner) { binding.titleBadge.text = it }
                viewModel.description.observe(lifecycleOwner) { binding.subtitleBadge.text = it }
                viewModel.timesWon.observe(lifecycleOwner) {
                    // The count both picks the plural form and fills the format argument, so a
                    // count of 1 and a count of 3 can get different wording.
                    binding.won.text = binding.root.resources.getQuantityString(
                        R.plurals.GAMIFICATION_WON_TIMES,
                        it,
                        it
                    )
                }
                viewModel.progressDesc.observe(lifecycleOwner) { binding.position.text = it }
            }
            binding.progressbar.bindProgress(viewModel.progress, viewModel.totalRange)
            binding.progressbar.bindVisibility(viewModel.visibilityProgress)
            binding.won.bindVisibility(viewModel.visibilityTimesWon)
            binding.position.bindVisibility(viewModel.visibilityProgress)
        }
    }
}
