/*
 * Shows purchase suggestions as RecyclerView rows, one row per suggestion in a private list that
 * setItems replaces and removeItem trims. Each row holder owns its own
 * ItemPurchaseSuggestionViewModel. bind pushes the suggestion into that view model and attaches
 * observers that copy its title, author and dates into the row's views. Clicks leave through two
 * optional callbacks: the remove button reports the suggestion at the row's current position
 * through onItemClick, and a tap on a bought row reports its bound suggestion through
 * onBoughtItemClick.
 */
package app.mellerix.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.setMutableStatus
import app.common.findBindingOwner
import app.library.model.OrderStatus
import app.ui.binding.PurchaseSuggestItemBinding
import velvitro.reader_kotlin.ui.melleRix.viewmodels.ItemPurchaseSuggestionViewModel
import suggestions.UiPurchaseSuggestion

class MelleRixAdapter : RecyclerView.Adapter<MelleRixAdapter.PurchaseSuggestionViewHolder>() {

    /**
     * Backing list for the rows. Only setItems and removeItem change it, and each follows the
     * change with a notify call so the RecyclerView stays in step.
     */
    private val items: MutableList<UiPurchaseSuggestion> = mutableListOf()
    var onItemClick: ((UiPurchaseSuggestion) -> Unit)? = null
    var onBoughtItemClick: ((UiPurchaseSuggestion) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    fun removeItem(itemRemoved: UiPurchaseSuggestion) {
        // Matches by id rather than by equality, so a changed copy of a suggestion still removes
        // its row. If no item has that id, nothing happens, and with duplicate ids only the first
        // one is removed.
        val item = items.find { itemRemoved.id == it.id }
        item?.let {
            val position = items.indexOf(item)
            items.remove(item)
            notifyItemRemoved(position)
        }
    }

    override fun onBindViewHolder(holder: PurchaseSuggestionViewHolder, position: Int) {
        val def = items[position]
        holder.bind(def)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseSuggestionViewHolder {
        val view = PurchaseSuggestItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PurchaseSuggestionViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<UiPurchaseSuggestion>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class PurchaseSuggestionViewHolder(
        private val binding: PurchaseSuggestItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        private val viewModel = ItemPurchaseSuggestionViewModel()

        init {
            binding.suggestRemove.setOnClickListener { handleClick(this@MelleRixAdapter, this, it) }
        }

        fun bind(item: UiPurchaseSuggestion) {
            itemView.tag = item
            viewModel.bind(item)
            binding.root.findBindingOwner()?.apply {
                // Holders are reused for other rows, so observers from the previous bind are
                // removed first; otherwise the old ones would keep writing into these views.
                viewModel.title.removeObservers(this)
                viewModel.author.removeObservers(this)
                viewModel.requestDate.removeObservers(this)
                viewModel.responseDate.removeObservers(this)
                viewModel.status.removeObservers(this)
                viewModel.title.observe(this) { binding.suggestTitle.text = it }
                viewModel.author.observe(this) { binding.suggestAuthor.text = it }
                viewModel.requestDate.observe(this) { binding.suggestRequest.text = it }
                viewModel.responseDate.observe(this) { binding.suggestResponse.text = it }
            }
            setMutableStatus(binding.suggestStatus, viewModel.status)

            if (item.status == OrderStatus.BOUGHT) {
                binding.root.setOnClickListener { this@MelleRixAdapter.handleBoughtClick(this@MelleRixAdapter, item, it) }
            } else {
                binding.root.setOnClickListener(null)
            }
        }
    }

    private fun handleClick(adapter: MelleRixAdapter, holder: MelleRixAdapter.PurchaseSuggestionViewHolder, view: View) {
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        adapter.onItemClick?.invoke(adapter.items[position])
    }

    private fun handleBoughtClick(adapter: MelleRixAdapter, item: UiPurchaseSuggestion, view: View) {
        adapter.onBoughtItemClick?.invoke(item)
    }

}
