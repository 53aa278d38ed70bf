package checkouts.history

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.layout.CardSize
import app.model.layout.ColumnInfo
import app.ui.binding.HistoryPopupBinding
import app.ui.binding.SharedItemBinding
import es.velvitro.digcomp.R
import app.preferences.dpToPixels
import util.AppUtils.formatDate
import app.preferences.hide
import app.preferences.show
import app.history.UiRecordHistory
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.utils.widgets.ButtonView.ButtonType
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import util.AppUtils

/**
 * Adapter that binds a list of [UiRecordHistory] items to their corresponding UI views.
 * Handles options menu interactions and button actions for each item.
 *
 * @property detailed Determines whether detailed metadata should be shown.
 * @property columnSize Card size used for the column layout.
 * @property spanCount Number of items per row.
 * @property itemClickListener Lambda for item click events.
 * @property itemMovedListener Lambda for item movement.
 * @property optionsAction Lambda triggered when options menu is selected.
 * @property mainAction Lambda triggered when main action is selected.
 * @property downloadAction Lambda triggered when download is requested.
 * @property shareAction Lambda triggered when share is requested.
 * @property removeAction Lambda triggered when removal is requested.
 */
class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>(), PaginationRecyclerView.PaginationListener {

    private var detailed = false

    private var itemClickListener: ((UiRecordHistory) -> Unit)? = null
    private var itemMovedListener: ((Int) -> Unit)? = null
    private var optionsAction: ((UiRecordHistory) -> Unit)? = null
    private var mainAction: ((UiRecordHistory) -> Unit)? = null
    private var downloadAction: ((UiRecordHistory) -> Unit)? = null
    private var shareAction: ((UiRecordHistory) -> Unit)? = null
    private var removeAction: ((UiRecordHistory) -> Unit)? = null

    private var columnSize = CardSize.SMALL
    private var spanCount = 1

    private var items: MutableList<UiRecordHistory> = mutableListOf()

    // ---------------- ViewHolder ----------------

    /**
     * ViewHolder class that handles the binding of data to views
     * and the setup of user interaction callbacks.
     *
     * @param binding The view binding that contains accessors to the item's views.
     * @param clickListener Optional lambda for item click events.
     */
    inner class HistoryViewHolder(
        private val binding: SharedItemBinding,
        private val clickListener: ((UiRecordHistory) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The traversal order depends only on fixed view ids, so it is set once per holder
            // rather than on every bind.
            setAccessibilityOrder(binding)
        }

        fun bind(item: UiRecordHistory) {
            with(binding.contentLayout) {
                // Tag the view with its item and card size so rebinding the same item can be skipped
                itemView.tag = item to columnSize

                // Setup basic item interactions
                root.setOnClickListener { onItemClicked(item, it) }
                optionsButton.setOnClickListener { onOptionsClicked(this@HistoryAdapter, item, it) }
                mainActionButton.setOnClickListener { onMainActionClicked(this@HistoryAdapter, item, it) }

                // Bind all dynamic data to the view
                bindItem(item)
            }
        }

        // ---------------- Binding Methods ----------------

        /**
         * Binds item data to the appropriate views.
         * Handles tablet-specific styling, book info, progress, action buttons, and column layout.
         */
        @SuppressLint("SetTextI18n")
        private fun bindItem(item: UiRecordHistory) {
            with(binding.contentLayout) {

                if (AppUtils.isTablet()) {
                    binding.root.background = ResourcesCompat.getDrawable(
                        binding.root.resources,
                        R.drawable.background_card_rounded,
                        null
                    )
                }

                bindCover(item.cover)
                bindProgress(item)
                bindFormatIcon(item.bookInfoFormat)

                // Format metadata text fields
                title.text = "${AppUtils.trimTrailingBracket(item.title)}" +
                        if (item.issueDate.isEmpty()) "" else " - ${AppUtils.formatDateString(item.issueDate)}"
                author.text = AppUtils.trimTrailingBracket(item.author)

                bindActionState(item)
                applyColumnLayout(columnSize)
                bindActionButton(item.statusButton, item.bookInfoFormat)

                // If wide screen, allow popup setup for options button
                if (AppUtils.isWideScreen()) {
                    setupOptionsButton(item)
                }
            }
        }

        /**
         * Binds the main action button depending on the button type.
         * Also toggles the "not available" label and the options button.
         */
        private fun bindActionButton(statusButton: ButtonType?, format: BookInfoFormat) {
            with(binding.contentLayout) {
                // A null status means the item cannot be opened. The "not available" label
                // replaces both the main button and the options button.
                if (statusButton != null) {
                    mainActionButton.typeButton = statusButton.value
                    mainActionButton.setFormat(format)
                    mainActionButton.show()
                    labelNotAvailable.hide()
                    optionsButton.show()
                } else {
                    mainActionButton.hide()
                    labelNotAvailable.show()
                    optionsButton.hide()
                }
            }
        }

        /** Handles item click events and propagates them through the provided [clickListener]. */
        private fun onItemClicked(item: UiRecordHistory, view: View) {
            clickListener?.invoke(item)
        }

        /**
         * Handles clicks on the options button.
         * Invokes the `optionsAction` callback if defined.
         */
        private fun onOptionsClicked(adapter: HistoryAdapter, item: UiRecordHistory, view: View) {
            adapter.optionsAction?.invoke(item)
        }

        /**
         * Handles clicks on the main action button.
         * Invokes the `mainAction` callback if defined.
         */
        private fun onMainActionClicked(adapter: HistoryAdapter, item: UiRecordHistory, view: View) {
            adapter.mainAction?.invoke(item)
        }

        /**
         * Adjusts the layout parameters of the main action button and content layout
         * depending on the current column size (big, small, etc.).
         */
        private fun applyColumnLayout(size: CardSize) {
            val binding = binding.contentLayout
            val mainActionButtonParams =
                binding.mainActionButton.layoutParams as ConstraintLayout.LayoutParams
            val endContentLayoutParams =
                binding.endContentLayout.layoutParams as ConstraintLayout.LayoutParams

            // BIG places the action button under the start content, bounded by min and max widths,
            // and lays the end content to its right. SMALL clears those width bounds and anchors
            // the button and the end content to the parent.
            when (size) {
                CardSize.BIG -> {
                    mainActionButtonParams.startToStart = binding.startContentLayout.id
                    mainActionButtonParams.matchConstraintMaxWidth =
                        binding.root.resources.getDimension(R.dimen.max_width_action_button).toInt()
                    mainActionButtonParams.matchConstraintMinWidth =
                        binding.root.resources.getDimension(R.dimen.min_width_action_button).toInt()
                    endContentLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                    endContentLayoutParams.startToEnd = binding.mainActionButton.id
                    endContentLayoutParams.marginStart = AppUtils.pxFromDp(16)
                    // The options button is asked to lay out again after its neighbours'
                    // constraints change.
                    binding.optionsButton.requestLayout()
                }
                CardSize.SMALL -> {
                    mainActionButtonParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    mainActionButtonParams.matchConstraintMaxWidth =
                        ConstraintLayout.LayoutParams.UNSET
                    mainActionButtonParams.matchConstraintMinWidth =
                        ConstraintLayout.LayoutParams.UNSET
                    endContentLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    endContentLayoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
                    endContentLayoutParams.marginStart = 0
                    binding.optionsButton.requestLayout()
                }
            }
        }

        /** Determines which labels and data to show depending on the button status. */
        private fun bindActionState(item: UiRecordHistory) {
            // VISUALIZE items show last access, plus learning time only for learning experiences.
            // Every other status uses the history labels.
            when (item.statusButton) {
                ButtonType.VISUALIZE ->
                    if (item.learningExperience == true) bindLearnedInfo(item)
                    else bindHiddenDetails(item)
                else -> bindHistoryInfo(item)
            }
        }

        // ---------------- Label Bindings ----------------

        private fun bindLearnedInfo(item: UiRecordHistory) {
            with(binding.contentLayout) {
                labelStartTitle.text = root.context.getText(R.string.CHECKOUTS_HISTORY_LAST_ACCESS)
                labelStartContent.text =
                    if (item.endTime > 0L) formatDate(item.endTime) else "-"

                endContentLayout.show()
                labelEndTitle.text =
                    root.context.getText(R.string.CHECKOUTS_HISTORY_LEARNING_TIME)
                labelEndContent.text =
                    if (item.consumptionTime > 0L)
                        AppUtils.formatDuration(item.consumptionTime, labelEndContent.context)
                    else "-"
            }
        }

        private fun bindHistoryInfo(item: UiRecordHistory) {
            if (isDetailed()) bindDetailedInfo(item)
            else bindStartInfo(item)
        }

        private fun bindDetailedInfo(item: UiRecordHistory) {
            with(binding.contentLayout) {
                labelStartTitle.text = root.context.getText(R.string.CHECKOUTS_HISTORY_LAST_ACCESS)
                labelStartContent.text =
                    if (item.endTime > 0L) formatDate(item.endTime) else "-"

                // Newspapers and magazines never show the end block. bindProgress hides it for
                // them as well.
                if (item.bookInfoFormat.isNewspaper() || item.bookInfoFormat.isMagazine())
                    endContentLayout.hide()
                else
                    endContentLayout.show()

                labelEndTitle.text =
                    root.context.getText(R.string.CHECKOUTS_HISTORY_LEARNING_TIME)
                labelEndContent.text =
                    if (item.consumptionTime > 0L)
                        AppUtils.formatDuration(item.consumptionTime, labelEndContent.context)
                    else "-"
            }
        }

        private fun bindStartInfo(item: UiRecordHistory) {
            with(binding.contentLayout) {
                labelStartTitle.text = root.context.getText(R.string.CHECKOUTS_HISTORY_START)
                labelStartContent.text =
                    if (item.startTime > 0L) formatDate(item.startTime) else "-"
                labelEndContent.text =
                    if (item.endTime > 0L) formatDate(item.endTime) else "-"
                labelEndTitle.text = root.context.getText(R.string.CHECKOUTS_HISTORY_END)
                endContentLayout.show()
            }
        }

        private fun bindHiddenDetails(item: UiRecordHistory) {
            with(binding.contentLayout) {
                // INVISIBLE keeps the end block's space, so the card height stays the same as for
                // other items.
                endContentLayout.visibility = View.INVISIBLE
                labelStartTitle.text = root.context.getText(R.string.CHECKOUTS_HISTORY_LAST_ACCESS)
                labelStartContent.text =
                    if (item.endTime > 0L) formatDate(item.endTime) else "-"
            }
        }

        private fun setAccessibilityOrder(binding: SharedItemBinding) {
            with(binding.contentLayout) {
                author.setAccessibilityTraversalAfter(R.id.title)
                labelStartTitle.setAccessibilityTraversalAfter(R.id.author)
                labelStartContent.setAccessibilityTraversalAfter(R.id.label_start_title)
                labelEndTitle.setAccessibilityTraversalAfter(R.id.label_start_content)
                labelEndContent.setAccessibilityTraversalAfter(R.id.label_end_title)
                optionsButton.contentDescription =
                    root.context.getText(R.string.ACCESSIBILITY_BUTTON_ACTIONS)
                optionsButton.setAccessibilityTraversalAfter(R.id.start_content_layout)
            }
        }

        // ---------------- Helpers ----------------

        private fun bindCover(cover: String) {
            binding.thumbnail.setSelectableImage(cover)
        }

        private fun bindProgress(item: UiRecordHistory) {
            // Newspapers and magazines show no progress bar. For other formats, a null progress
            // also hides the bar.
            if (item.bookInfoFormat.isNewspaper() || item.bookInfoFormat.isMagazine()) {
                binding.contentLayout.endContentLayout.hide()
                binding.progressBar.hide()
            } else {
                item.progress?.let {
                    // Progress is truncated to an integer for the bar.
                    binding.progressBar.progress = it.toInt()
                    binding.progressBar.show()
                } ?: binding.progressBar.hide()
            }
        }

        private fun bindFormatIcon(format: BookInfoFormat) {
            with(binding.format) {
                setImageResource(format.getIconRes(itemView.context))
                contentDescription = format.getFormattedLabel()
            }
        }

        /**
         * Configures the popup menu displayed when clicking the `optionsButton`.
         * Shows options such as "Download", "Share", and "Remove".
         */
        private fun setupOptionsButton(item: UiRecordHistory) {
            // On wide screens this replaces the listener set in bind, so the popup opens instead
            // of optionsAction being invoked.
            binding.contentLayout.optionsButton.setOnClickListener { view ->
                val popupBinding =
                    HistoryPopupBinding.inflate(LayoutInflater.from(binding.root.context))
                val adapter = this@HistoryAdapter
                // The popup is focusable, so it takes focus and can be dismissed without picking
                // an option.
                val popupWindow = PopupWindow(
                    popupBinding.root,
                    WRAP_CONTENT,
                    WRAP_CONTENT,
                    true
                ).apply { elevation = 16f }

                val statusButton = item.statusButton

                // When there is no status button, the main entry keeps the text from the popup
                // layout.
                if (statusButton != null) {
                    val stringId = statusButton.getStringResId(statusButton.value, item.bookInfoFormat)
                    popupBinding.titleMain.text = binding.root.context.getString(stringId)
                }

                val icon = item.bookInfoFormat.getIconRes(binding.root.context)
                popupBinding.titleMain.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
                // The download entry appears only when a certificate URL is present.
                popupBinding.titleDownload.visibility =
                    if (item.urlCertificate.isNotEmpty()) View.VISIBLE else View.GONE
                popupBinding.titleMain.setOnClickListener { onDownloadClicked(adapter, item, popupWindow, it) }
                popupBinding.titleShare.setOnClickListener { onShareClicked(adapter, item, popupWindow, it) }
                popupBinding.titleDownload.setOnClickListener { onRemoveClicked(adapter, item, popupWindow, it) }

                // The popup is anchored under the options button with a 10 dp vertical gap.
                popupWindow.showAsDropDown(view, 0, dpToPixels(10))
            }
        }

        // ---------------- Popup Callbacks ----------------

        private fun onDownloadClicked(adapter: HistoryAdapter, item: UiRecordHistory, popupWindow: PopupWindow, view: View) {
            // Callbacks are read from the adapter at click time, so setters called after binding
            // still take effect. The popup is always dismissed afterwards.
            adapter.downloadAction?.invoke(item)
            popupWindow.dismiss()
        }

        private fun onShareClicked(adapter: HistoryAdapter, item: UiRecordHistory, popupWindow: PopupWindow, view: View) {
            adapter.shareAction?.invoke(item)
            popupWindow.dismiss()
        }

        private fun onRemoveClicked(adapter: HistoryAdapter, item: UiRecordHistory, popupWindow: PopupWindow, view: View) {
            adapter.removeAction?.invoke(item)
            popupWindow.dismiss()
        }
    }

    // ---------------- Adapter Overrides ----------------

    /**
     * Updates the internal list with new items.
     * Supports pagination by updating or appending new data in range.
     */
    @Synchronized
    fun setItems(start: Int, itemCount: Int, historyList: List<UiRecordHistory>) {
        when {
            // The whole list is replaced when nothing is loaded yet, or when a first page (start
            // 0) begins with a different record than the one shown. Otherwise the page is merged
            // into place.
            items.isEmpty() || (start == 0 && historyList.isNotEmpty() && isFirstItemDifferent(historyList[0])) -> {
                items.clear()
                items.addAll(historyList)
                // The whole data set is reported as changed.
                notifyDataSetChanged()
            }
            else -> updateRange(start, itemCount, historyList)
        }
    }

    /** Detects whether the first item has changed compared to the current list. */
    private fun isFirstItemDifferent(item: UiRecordHistory) =
        items.isNotEmpty() && items[0].recordId != item.recordId

    /**
     * Updates or inserts a range of items in the RecyclerView.
     * Handles partial updates for pagination.
     */
    private fun updateRange(start: Int, itemCount: Int, it: List<UiRecordHistory>) {
        // Null entries are purged only when the incoming page plus the offset is smaller than the
        // current list.
        if (it.size + itemCount < items.size) {
            // Drops null entries from the current list
            (items as MutableCollection<UiRecordHistory?>).removeAll(listOf(null))
        }

        it.indices.forEach { i ->
            val position = itemCount + i
            if (position < items.size) {
                items[position] = it[i]
                notifyItemChanged(position)
            } else {
                items.add(it[i])
                notifyItemInserted(position)
            }
        }
    }

    /** Creates and returns a new [HistoryViewHolder]. */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = SharedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The click listener is captured when the holder is created. Holders created before
        // setItemClickListener keep the old value.
        return HistoryViewHolder(binding, itemClickListener)
    }

    /** Binds data to a view holder at the given position. */
    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val item = items[position]
        // Rebinding is skipped when the tag already equals this item and card size, but margins
        // are still applied because the position and the item count may have changed.
        if (holder.itemView.tag != (item to columnSize)) {
            holder.bind(item)
        }
        applyItemMargins(holder.itemView, position)
    }


    /** Returns the total number of items in the adapter. */
    override fun getItemCount(): Int = items.size

    /** Called when items are moved; triggers the [itemMovedListener]. */
    override fun onLoadMore(fromPosition: Int, toPosition: Int) {
        // Only the source position is forwarded. The target position is dropped.
        itemMovedListener?.invoke(fromPosition)
    }

    /** Clears all items from the adapter and notifies the RecyclerView. */
    fun clearItems() {
        // A new list instance replaces the old one, followed by a full refresh.
        items = mutableListOf()
        notifyDataSetChanged()
    }

    // ---------------- Property Setters & Getters ----------------

    fun setColumnInfo(columnInfo: ColumnInfo) {
        spanCount = columnInfo.columns
        // The span count is always stored, but items are rebound only when the card size changes.
        if (columnSize == columnInfo.itemSize) return
        columnSize = columnInfo.itemSize
        notifyDataSetChanged()
    }

    /**
     * Applies margins to the item layout depending on its position in the grid.
     * Adds top margin to the first row and bottom margin to the last row.
     */
    private fun applyItemMargins(view: View, position: Int) {
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

        val marginVertical = view.context.resources.getDimension(R.dimen.shared_rv_margin_vertical)
        val itemMarginVertical = view.context.resources.getDimension(R.dimen.shared_item_margin_vertical)

        val totalItems = itemCount
        val itemsPerRow = spanCount
        // This is a ceiling division. For example, 7 items at 3 per row gives 3 rows, so the last
        // row starts at position 6.
        val totalRows = (totalItems + itemsPerRow - 1) / itemsPerRow // calcula el número total de filas

        // With a single row, the first-row branch wins, so only the top margin is extended.
        val isFirstRow = position < itemsPerRow
        // The last row is every position from the start of the final row onward, even when that
        // row is only partly filled.
        val isLastRow = position >= itemsPerRow * (totalRows - 1)

        when {
            isFirstRow -> {
                layoutParams.topMargin = marginVertical.toInt() + itemMarginVertical.toInt()
                layoutParams.bottomMargin = 0
                view.layoutParams = layoutParams
            }
            isLastRow -> {
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = marginVertical.toInt() + itemMarginVertical.toInt()
                view.layoutParams = layoutParams
            }
            else -> {
                layoutParams.topMargin = 0
                layoutParams.bottomMargin = 0
                view.layoutParams = layoutParams
            }
        }
    }

    fun isDetailed(): Boolean = detailed

    fun setDetailed(it: Boolean) {
        detailed = it
    }

    fun setItemClickListener(it: ((UiRecordHistory) -> Unit)?) {
        itemClickListener = it
    }

    fun setItemMovedListener(it: ((Int) -> Unit)?) {
        itemMovedListener = it
    }

    fun setOptionsAction(it: ((UiRecordHistory) -> Unit)?) {
        optionsAction = it
    }

    fun getOptionsAction(): ((UiRecordHistory) -> Unit)? = optionsAction

    fun getShareAction(): ((UiRecordHistory) -> Unit)? = shareAction

    fun setShareAction(it: ((UiRecordHistory) -> Unit)?) {
        shareAction = it
    }

    fun getDownloadAction(): ((UiRecordHistory) -> Unit)? = downloadAction

    fun setDownloadAction(it: ((UiRecordHistory) -> Unit)?) {
        downloadAction = it
    }

    fun getMainAction(): ((UiRecordHistory) -> Unit)? = mainAction

    fun setMainAction(it: ((UiRecordHistory) -> Unit)?) {
        mainAction = it
    }

    fun getRemoveAction(): ((UiRecordHistory) -> Unit)? = removeAction

    fun setRemoveAction(it: ((UiRecordHistory) -> Unit)?) {
        removeAction = it
    }
}
