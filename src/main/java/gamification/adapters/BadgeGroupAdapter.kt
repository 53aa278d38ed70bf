/*
 * Shows badge categories, each row holding a nested RecyclerView of that category's badges and a
 * name label. replaceItems copies the list and redraws every row. Each holder feeds its item into
 * its own ItemBadgeGroupViewModel, then takes the nested adapter and the category name from it.
 * The nested list's layout depends on whether the device is a tablet.
 */
package gamification.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.bindTextCount
import app.decoration.ItemSpacingDecoration
import androidx.recyclerview.widget.LinearLayoutManager as CarouselLayoutManager
import app.ui.binding.ItemBadgesGroupBinding
import app.badges.ui.BadgeCategoryUi
import velvitro.reader_kotlin.ui.gamification.viewmodels.ItemBadgeGroupViewModel
import app.preferences.isTablet

class BadgeGroupAdapter : RecyclerView.Adapter<BadgeGroupAdapter.BadgeGroupViewHolder>() {

    private var items = arrayListOf<BadgeCategoryUi>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BadgeGroupViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeGroupViewHolder {
        val binding = ItemBadgesGroupBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BadgeGroupViewHolder(binding)
    }

    fun replaceItems(list: List<BadgeCategoryUi>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    inner class BadgeGroupViewHolder(private val binding: ItemBadgesGroupBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val viewModel: ItemBadgeGroupViewModel = ItemBadgeGroupViewModel()

        fun bind(item: BadgeCategoryUi) {
            // Turning off nested scrolling leaves scrolling to the outer list.
            binding.recycleItemBadges.isNestedScrollingEnabled = false
            if (binding.root.context.isTablet()) {
                // Holders are rebound when recycled, so this check keeps a second spacing
                // decoration from being added.
                if (binding.recycleItemBadges.itemDecorationCount == 0) {
                    binding.recycleItemBadges.addItemDecoration(ItemSpacingDecoration())
                }
                // Two columns on tablets; phones get a default LinearLayoutManager, which lays
                // items out vertically.
                binding.recycleItemBadges.layoutManager =
                    GridLayoutManager(binding.recycleItemBadges.context, 2)
            } else {
                binding.recycleItemBadges.layoutManager =
                    CarouselLayoutManager(binding.recycleItemBadges.context)
            }
            // Must run before the next two lines read the view model's adapter and name.
            viewModel.bind(item)
            binding.recycleItemBadges.adapter = viewModel.adapter
            binding.textItemBadges.bindTextCount(viewModel.nameCategory)
        }

    }
}
