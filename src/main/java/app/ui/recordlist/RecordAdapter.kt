/*
 * Shows records and user lists in one RecyclerView adapter with two view types: lists get a
 * three-cover stack, and other records get a single cover with a format icon and a selection
 * circle. ListAdapter diffs submitted lists with RecordDiffCallback. Selection, however, lives in
 * each model's selected flag; onClicked changes it in place and then asks for the affected rows to
 * be rebound. Both holders route clicks through onClicked and size their covers through
 * coverWidth.
 */
package app.ui.recordlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BookCoverItemBinding
import app.ui.binding.CoverItemBinding
import es.velvitro.digcomp.R
import records.RecordType
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel

/**
 * Records (and user lists) of a RecyclerRecordsView, as a grid or a horizontal carousel. A click
 * opens the record, or toggles its selection while the list is selectable; the list asks for its
 * next page through [onLoadPage] when its PaginationRecyclerView scrolls near the end.
 */
class RecordAdapter(
    private val adapterLayout: AdapterLayout,
    private val isSevenInch: Boolean = false,
    private val isLandscape: Boolean = false
) : ListAdapter<RecordAdapterModel, RecyclerView.ViewHolder>(RecordDiffCallback),
    PaginationRecyclerView.PaginationListener {

    enum class AdapterLayout {
        CAROUSEL,
        GRID
    }

    var isTypeSelectable: Boolean = false
        set(value) {
            field = value
            // Every row is rebound because each record row's selection circle switches between
            // hidden and shown depending on this flag.
            notifyDataSetChanged()
        }
    var showDividers: Boolean = false
    var showPreview: Boolean = false
    var showEmptyState: Boolean = false

    /**
     * Position shown as selected while [preSelectState] is 1; -1 and 0 mean no preselection.
     */
    var preSelectableIndex: Int = -1
    /**
     * Only the value 1 is tested in this adapter; with any other value preSelectableIndex is
     * ignored.
     */
    var preSelectState: Int = 0

    var onItemClick: ((RecordAdapterModel) -> Unit)? = null
    var onRemoveRecords: ((List<RecordAdapterModel>) -> Unit)? = null
    /**
     * Receives the page and page size that the PaginationRecyclerView passes to onLoadMore; if it
     * is unset, nothing is requested.
     */
    var onLoadPage: ((Int, Int) -> Unit)? = null

    /**
     * Returns the ids of the models whose selected flag is set, in list order; entries can be null
     * because the model's id is nullable.
     */
    val selectedIds: List<String?>
        get() = currentList.filter { it.selected }.map { it.id }

    fun hasSelection(): Boolean = currentList.any { it.selected }

    fun reload() {
        notifyDataSetChanged()
    }

    fun clear() {
        submitList(emptyList())
    }

    override fun onLoadMore(page: Int, pageSize: Int) {
        onLoadPage?.invoke(page, pageSize)
    }

    /**
     * Only RecordType.LISTS rows use the list layout; every other type uses the record layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).type == RecordType.LISTS) TYPE_LIST else TYPE_RECORD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_LIST) {
            // Each layout is inflated against the parent without attaching, because RecyclerView
            // attaches holders itself, and is then wrapped in its binding.
            ListViewHolder(BookCoverItemBinding.bind(inflater.inflate(R.layout.record_list_cover_item, parent, false)))
        } else {
            RecordViewHolder(CoverItemBinding.bind(inflater.inflate(R.layout.record_cover_item, parent, false)))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is RecordViewHolder -> holder.bind(item, position)
            is ListViewHolder -> holder.bind(item)
        }
    }

    private fun onClicked(position: Int) {
        // bindingAdapterPosition can be NO_POSITION when the holder no longer maps to an item, so
        // such a tap is dropped instead of reading a wrong row.
        if (position == RecyclerView.NO_POSITION) return
        val item = getItem(position)
        if (isTypeSelectable) {
            // The cover picker (a preselected position) keeps one choice: a tap moves it to the record tapped.
            if (preSelectState == 1) {
                // Clearing every flag before the toggle always leaves the tapped item selected.
                // For example, tapping position 2 while 4 is chosen clears 4, sets
                // preSelectableIndex to 2 and flips 2 from false to true; a second tap on 2 clears
                // it and flips it back to true.
                currentList.forEach { it.selected = false }
                preSelectableIndex = position
                notifyDataSetChanged()
            }
            // Without preselection a tap toggles only this item, so several items can be selected
            // at once; the flag is changed on the model in place, so the row is rebound explicitly
            // rather than through a new list.
            item.selected = !item.selected
            notifyItemChanged(position)
        } else {
            onItemClick?.invoke(item)
        }
    }

    /**
     * Carousels on a 7-inch tablet in landscape show smaller covers, so more of them fit.
     */
    private fun coverWidth(view: View): Int {
        val width = view.resources.getDimensionPixelSize(R.dimen.record_cover_width)
        // With a 120px base width, a carousel cover becomes 120 * 4 / 5 = 96px. The multiplication
        // comes first, so integer division loses less than a pixel; 101, for example, gives 80.
        return if (adapterLayout == AdapterLayout.CAROUSEL && isSevenInch && isLandscape) width * 4 / 5 else width
    }

    inner class RecordViewHolder(private val binding: CoverItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { onClicked(bindingAdapterPosition) }
        }

        fun bind(item: RecordAdapterModel, position: Int) {
            binding.cover.setWidth(coverWidth(binding.root))
            GlideHelper.getInstance().loadThumbnail(item.cover, binding.cover, R.drawable.acsm_thumbnail)
            binding.cover.contentDescription = item.title
            binding.title.text = item.title
            // The icon comes from iconId when present and from specialFormat otherwise. A result
            // of 0 or less means no icon, and the view is then hidden so a recycled row does not
            // keep an earlier record's icon.
            val iconRes = BookInfoFormat(item.iconId ?: item.specialFormat).getIconRes(binding.root.context)
            if (iconRes > 0) {
                binding.formatIcon.setImageResource(iconRes)
                binding.formatIcon.visibility = View.VISIBLE
            } else {
                binding.formatIcon.visibility = View.GONE
            }
            val preSelected = preSelectState == 1 && position == preSelectableIndex
            // The order matters. The first branch hides the circle only when the list is not
            // selectable and this row is not the preselected one, so a preselected row shows as
            // selected even in a non-selectable list; otherwise the circle shows selected for a
            // selected or preselected item and unselected for the rest.
            when {
                !isTypeSelectable && !preSelected -> binding.selectedCircle.visibility = View.GONE
                item.selected || preSelected -> {
                    binding.selectedCircle.visibility = View.VISIBLE
                    binding.selectedCircle.showSelected()
                }
                else -> {
                    binding.selectedCircle.visibility = View.VISIBLE
                    binding.selectedCircle.showUnselected()
                }
            }
        }
    }

    inner class ListViewHolder(private val binding: BookCoverItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener { onClicked(bindingAdapterPosition) }
        }

        fun bind(item: RecordAdapterModel) {
            // List rows take their width from the same coverWidth, so they shrink in the same
            // carousel case as record rows.
            binding.imgBase.setWidth(coverWidth(binding.root))
            GlideHelper.getInstance().loadThumbnail(item.cover, binding.imgCover1, R.drawable.acsm_thumbnail)
            GlideHelper.getInstance().loadThumbnail(item.cover2, binding.imgCover2, R.drawable.acsm_thumbnail)
            GlideHelper.getInstance().loadThumbnail(item.cover3, binding.imgCover3, R.drawable.acsm_thumbnail)
            binding.iconBook.setImageResource(R.drawable.i_list_24)
            binding.txtTitle.text = item.title
            binding.root.contentDescription = item.title
        }
    }

    companion object {
        /**
         * These are the view type values returned by getItemViewType and checked in
         * onCreateViewHolder; they only need to differ from each other.
         */
        private const val TYPE_RECORD = 0
        private const val TYPE_LIST = 1
    }
}
