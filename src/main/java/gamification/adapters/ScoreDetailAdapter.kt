/*
 * Lists score detail rows, each built from a ScoreDetailUi. replaceItems swaps in the given list
 * and redraws everything. Each holder passes its item through its own ItemScoreDetailViewModel
 * before filling the views. The concept text is set directly on each bind, while value, amount and
 * subtotal are observed under the row's lifecycle owner.
 */
package gamification.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.bindTextCount
import app.common.findBindingOwner
import app.ui.binding.ScoreDetailBinding
import app.badges.ui.ScoreDetailUi
import velvitro.reader_kotlin.ui.gamification.viewmodels.ItemScoreDetailViewModel

class ScoreDetailAdapter : RecyclerView.Adapter<ScoreDetailAdapter.ScoreDetailViewHolder>() {

    /**
     * Holds the caller's list object itself rather than a copy.
     */
    private var items: List<ScoreDetailUi> = listOf<ScoreDetailUi>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ScoreDetailViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreDetailViewHolder {
        val binding = ScoreDetailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ScoreDetailViewHolder(binding)
    }

    fun replaceItems(items: List<ScoreDetailUi>) {
        this.items = items
        // A list of another length replaces the old one, so the whole list is reported changed.
        notifyDataSetChanged()
    }

    class ScoreDetailViewHolder(private val binding: ScoreDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        private val viewModel: ItemScoreDetailViewModel = ItemScoreDetailViewModel()

        fun bind(item: ScoreDetailUi) {
            // Runs first so the title read on the next line comes from this item.
            viewModel.bind(item)
            binding.conceptText.bindTextCount(viewModel.title)
            // When no owner is found, only the concept text changes, and the other three views
            // keep the previous item's text.
            binding.root.findBindingOwner()?.let { lifecycleOwner ->
                viewModel.value.removeObservers(lifecycleOwner)
                viewModel.amount.removeObservers(lifecycleOwner)
                viewModel.subTotal.removeObservers(lifecycleOwner)
                viewModel.value.observe(lifecycleOwner) { binding.valueText.text = it }
                viewModel.amount.observe(lifecycleOwner) { binding.amountText.text = it }
                viewModel.subTotal.observe(lifecycleOwner) { binding.subtotalText.text = it }
            }
        }
    }
}
