package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import viewholders.BaseViewHolder

/**
 * Base of the paged lists whose rows can be selected: holds the loaded items, places each page at
 * its offset, asks for the next page when the list scrolls near its end, and keeps the selection
 * mode. A tap selects or unselects the row in selection mode and opens it otherwise.
 */
abstract class BaseHoldsAdapter<VH : BaseViewHolder> : RecyclerView.Adapter<VH>(),
    PaginationRecyclerView.PaginationListener {

    private val items = mutableListOf<Any>()
    private var recyclerView: RecyclerView? = null
    private var selectionEnabled = false

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun getItemCount() = items.size

    fun getItem(position: Int): Any? = items.getOrNull(position)

    fun getItemsList(): List<Any> = items

    /**
     * A page replaces what the list holds from its offset on; offset 0 starts the list again.
     */
    fun insertItems(cursor: Int, newItems: List<Any>) {
        if (cursor < items.size) items.subList(cursor, items.size).clear()
        items.addAll(newItems)
        notifyDataSetChanged()
        onDataLoaded(items)
    }

    open fun onDataLoaded(list: MutableList<out Any>?) {}

    open fun setSelectedPosition(selectedPosition: Int) {}

    /** Receives (limit, offset) of the next page to load. */
    open fun onItemMoved(from: Int, to: Int) {}

    open fun onItemClick(view: View?) {}

    override fun onLoadMore(page: Int, pageSize: Int) {
        onItemMoved(pageSize, page * pageSize)
    }

    /** Takes the row at [position] off the list; a position outside it (-1, not found) leaves the list as it is. */
    fun removeAt(position: Int) {
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    fun scrollToPosition(position: Int) {
        recyclerView?.scrollToPosition(position)
    }

    fun enableSelection(enabled: Boolean) {
        selectionEnabled = enabled
        if (enabled) forEachHolder { it.onSelectionStarted() }
    }

    fun clearSelection() {
        selectionEnabled = false
        forEachHolder {
            it.itemView.isSelected = false
            it.onSelectionCleared()
        }
    }

    /**
     * In selection mode the row's view is selected or unselected and the new count is announced;
     * otherwise the row is opened.
     */
    fun selectItem(view: View, pluralRes: Int) {
        val holder = recyclerView?.findContainingViewHolder(view) as? BaseViewHolder
        if (!selectionEnabled || holder == null) {
            onItemClick(view)
            return
        }
        view.isSelected = !view.isSelected
        if (view.isSelected) holder.onSelectionEnded() else holder.onSelectionToggled()
        showMessage(pluralRes)
    }

    /**
     * Announces how many shown rows are selected, once the list has drawn the latest change.
     */
    fun showMessage(pluralRes: Int) {
        val list = recyclerView ?: return
        list.post {
            val count = (0 until list.childCount).count { list.getChildAt(it).isSelected }
            list.announceForAccessibility(list.resources.getQuantityString(pluralRes, count, count))
        }
    }

    private fun forEachHolder(action: (BaseViewHolder) -> Unit) {
        val list = recyclerView ?: return
        for (i in 0 until list.childCount) {
            (list.getChildViewHolder(list.getChildAt(i)) as? BaseViewHolder)?.let(action)
        }
    }
}
