/*
 * Shows UserListsDialogUi rows in a RecyclerView, each with a list name and a check mark, and
 * reports taps through onItemClickListener. setItems swaps in a whole new list, while selectItem
 * and deselectItem flip one item's selected flag and redraw only its row. Each holder pushes its
 * item into its own view model, observes the name from it and binds the check mark to
 * visibilityChecked.
 */
package du

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CustomBottomListsItemBinding
import app.common.bindVisibility
import app.common.findBindingOwner
import velvitro.reader_kotlin.ui.commons.models.UserListsDialogUi
import velvitro.reader_kotlin.ui.commons.viewmodel.ItemCustomBottomListsDialogViewModel

class UserListsAdapter : RecyclerView.Adapter<UserListsAdapter.UserListViewHolder>() {

    var onItemClickListener: ((UserListsDialogUi) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    private var items: ArrayList<UserListsDialogUi> = ArrayList(0)

    override fun onBindViewHolder(holder: UserListViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserListViewHolder {
        val binding = CustomBottomListsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserListViewHolder(binding)
    }

    fun setItems(newItems: List<UserListsDialogUi>) {
        items.clear()
        // Copies the given items, so later changes to the caller's list don't alter the count this
        // adapter reports.
        items.addAll(mutableListOf<UserListsDialogUi>().apply { addAll(newItems) })

        // Every row is redrawn because the old and new lists may differ in length and order.
        notifyDataSetChanged()
    }

    fun selectItem(item: UserListsDialogUi) {
        // The item is found by equality, so it must be in the current list for its row to be
        // redrawn.
        val index: Int = items.indexOf(item)
        // Changes the shared item object itself; the row shows the new state only on the rebind
        // that notifyItemChanged triggers.
        item.selected = true
        notifyItemChanged(index)
    }

    fun deselectItem(item: UserListsDialogUi) {
        val index: Int = items.indexOf(item)
        item.selected = false
        notifyItemChanged(index)
    }

    companion object {
        private fun onItemClicked(thisRef: UserListsAdapter, holder: UserListViewHolder, view: View) {
            // Taps are ignored while the holder has no valid position, because getOrNull then
            // returns null.
            thisRef.items.getOrNull(holder.adapterPosition)?.let { thisRef.onItemClickListener?.invoke(it) }
        }
    }

    inner class UserListViewHolder(private val binding: CustomBottomListsItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                onItemClicked(this@UserListsAdapter, this@UserListViewHolder, it)
            }
        }

        private val viewModel: ItemCustomBottomListsDialogViewModel = ItemCustomBottomListsDialogViewModel()

        fun bind(item: UserListsDialogUi) {
            viewModel.bind(item)

            // Clears this owner's earlier listName observers before observing again, so a recycled
            // holder sets the name once per change.
            binding.root.findBindingOwner()?.let { owner ->
                viewModel.listName.removeObservers(owner)
                viewModel.listName.observe(owner) { binding.tvListName.text = it }
            }

            // Runs even when no owner is found, unlike the name observer above.
            bindVisibility(binding.ivChecked, viewModel.visibilityChecked)
        }
    }
}
