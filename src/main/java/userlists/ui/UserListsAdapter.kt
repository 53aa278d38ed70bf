/*
 * Shows a scrolling list of user lists, one row per entry, with each row drawn from its own
 * ItemUserListViewModel whose LiveData fields drive the row's views. Callers change the backing
 * userLists through setLists, addUserLists, upsertList and the add or remove methods, and each
 * change is paired with the matching RecyclerView notification; onBindViewHolder then passes the
 * entry at that position to its holder. Taps on a row's name, records or add button go to the
 * optional listener lambdas, and pagination callbacks go to itemMoveListener. The holders read
 * selectable and selectedPosition from the adapter when they bind.
 */
package userlists.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.bindVisibility
import app.common.findBindingOwner
import app.common.setVisibleOrHiddenDefaulted
import app.ui.binding.UserListsItemBinding
import model.ListItemModel
import es.velvitro.digcomp.R
import mappers.toListItem
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView.PaginationListener
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.lists.models.UserListsUi
import velvitro.reader_kotlin.ui.lists.viewmodels.ItemUserListViewModel

class UserListsAdapter : RecyclerView.Adapter<UserListsAdapter.UserListViewHolder>(), PaginationListener {
    var selectable = false
    var listClickListener: ((UserListsUi) -> Unit)? = null
    var recordClickListener: ((RecordAdapterModel) -> Unit)? = null
    var addListListener: (() -> Unit)? = null
    var itemMoveListener: ((fromPosition: Int, toPosition: Int) -> Unit)? = null
    /**
     * Every change to this list must be followed by a notify call that matches it, or the
     * RecyclerView's positions stop matching the data.
     */
    private val userLists: ArrayList<UserListsUi> = arrayListOf()
    /**
     * Stays -1 until setLists supplies a position, and is passed to every row's view model on
     * bind.
     */
    private var selectedPosition = -1

    override fun getItemCount() = userLists.size

    /**
     * Loads nothing itself; it only passes the range on to itemMoveListener.
     */
    override fun onLoadMore(fromPosition: Int, toPosition: Int) {
        itemMoveListener?.invoke(fromPosition, toPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserListViewHolder {
        val binding = UserListsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserListViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserListViewHolder, position: Int) {
        holder.bind(userLists[position])
    }

    fun addUserLists(items: List<UserListsUi>) {
        // The size is read before addAll, so with 3 existing lists and 2 new ones the rows
        // inserted are 3 and 4, reported as (3, 2).
        val startAt = userLists.size
        userLists.addAll(items)
        notifyItemRangeInserted(startAt, items.size)
    }

    fun setLists(items: List<UserListsUi>, position: Int) {
        selectedPosition = position
        userLists.clear()
        userLists.addAll(items)
        // The whole content and possibly the selected position change, so every row is refreshed.
        notifyDataSetChanged()
    }

    fun removeListById(listId: Int) {
        // Matches by id and removes only the first match; an unknown id does nothing.
        userLists.firstOrNull { it.id == listId }?.let { removeList(it) }
    }

    fun removeList(list: UserListsUi) {
        // The index is taken before removal, because notifyItemRemoved needs the old position.
        val position = userLists.indexOf(list)
        userLists.remove(list)
        notifyItemRemoved(position)
    }

    fun upsertList(list: UserListsUi) {
        // A new id is appended at the end, so with 4 lists it is reported as inserted at 4. A
        // known id is replaced in place.
        val existingList = userLists.firstOrNull { it.id == list.id }
        if (existingList == null) {
            userLists.add(list)
            notifyItemInserted(userLists.size - 1)
        } else {
            val position = userLists.indexOf(existingList)
            userLists[position] = list
            notifyItemChanged(position)
        }
    }

    fun addItemToList(listId: Int, listItem: ListItemModel) {
        val list = userLists.firstOrNull { it.id == listId }
        list?.let {
            val position = userLists.indexOf(it)
            // Changes the stored object in place. A list whose items are null stays null, so
            // nothing is appended to it.
            it.items = list.items?.plus(listItem.toListItem())
            notifyItemChanged(position)
        }
    }

    fun removeItem(listId: Int, listItem: ListItemModel) {
        val list = userLists.firstOrNull { it.id == listId }
        list?.let {
            val position = userLists.indexOf(it)
            // Drops every item with the given id, not just the first.
            it.items = list.items?.filterNot { item -> item.id == listItem.id }
            notifyItemChanged(position)
        }
    }

    inner class UserListViewHolder(private val binding: UserListsItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * One view model per holder, reused each time the holder is bound to a different list.
         */
        private val viewModel = ItemUserListViewModel()

        init {
            // The holder is looked up at click time through adapterPosition, and getOrNull ignores
            // taps when no valid position is available.
            binding.nameText.setOnClickListener { userLists.getOrNull(adapterPosition)?.let { listClickListener?.invoke(it) } }
            binding.rvList.setOnItemClickResource { recordClickListener?.invoke(it) }
            binding.emptyVisualization.btAddList.setOnClickListener { addListListener?.invoke() }
        }

        fun bind(item: UserListsUi) {
            val navToListString = itemView.context.getString(R.string.STRING_NAVIGATE_TO_LABEL)
            viewModel.bind(item, String.format(navToListString, item.name), selectable, selectedPosition)
            // The add button shows only when the list has no items and item.owner is true.
            if (item.items == null || item.items?.isEmpty()!!) {
                binding.emptyVisualization.btAddList.setVisibleOrHiddenDefaulted(item.owner)
            } else {
                binding.emptyVisualization.btAddList.setVisibleOrHiddenDefaulted(false)
            }
            // Recycled holders bind again, so old observers are removed before new ones are added.
            // Otherwise they would stack up on the same view model.
            binding.root.findBindingOwner()?.run {
                viewModel.name.removeObservers(this)
                viewModel.navigateContentDescription.removeObservers(this)
                viewModel.`private`.removeObservers(this)
                viewModel.elements.removeObservers(this)
                viewModel.followers.removeObservers(this)
                viewModel.records.removeObservers(this)
                viewModel.visibilityEmptyView.removeObservers(this)
                viewModel.visibilityRecords.removeObservers(this)
                viewModel.visibilityFollowers.removeObservers(this)
                viewModel.visibilityPrivate.removeObservers(this)
                viewModel.name.observe(this, { binding.nameText.text = it })
                viewModel.navigateContentDescription.observe(this, { binding.nameText.contentDescription = it })
                viewModel.`private`.observe(this, {
                    binding.tvListType.text = binding.root.resources.getString(if (it) R.string.LISTS_PRIVATE else R.string.LISTS_PUBLIC)
                })
                viewModel.elements.observe(this, { binding.elementsText.text = binding.root.resources.getQuantityString(R.plurals.LISTS_ITEMS, it, it) })
                viewModel.followers.observe(this, { binding.tvListFollowers.text = binding.root.resources.getQuantityString(R.plurals.LISTS_FOLLOWERS, it, it) })
                viewModel.records.observe(this, { it?.let { records -> binding.rvList.setRecordItems(records) } })
            }
            // The four visibility bindings observe again on every bind; their previous observers
            // were removed above.
            binding.emptyVisualization.root.bindVisibility(viewModel.visibilityEmptyView)
            binding.rvList.bindVisibility(viewModel.visibilityRecords)
            binding.tvListFollowers.bindVisibility(viewModel.visibilityFollowers)
            binding.tvListType.bindVisibility(viewModel.visibilityPrivate)
        }
    }
}
