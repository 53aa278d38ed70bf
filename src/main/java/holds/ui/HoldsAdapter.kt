/*
 * Shows a paginated list of holds in a RecyclerView, binding each HoldItem into a shared item
 * layout. Each HoldViewHolder keeps its current HoldItem in itemView.tag. The row click, options,
 * main-action and long-press handlers read that tag and pass the item to the listener fields that
 * the host sets. The adapter shares two values with every holder: the card size and a stored
 * selection value. Changing the card size rebinds all rows, and onBindViewHolder rebinds a row
 * only when its item or applied size differs. Rows switch between SMALL and BIG by rewriting the
 * ConstraintLayout params of the action button and the end columns.
 */
package holds.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import adapters.BaseHoldsAdapter
import app.common.bindFormatIcon
import app.common.bindImageResourceNullable
import app.common.bindSelectableImage
import app.common.setImageResourceId
import app.holds.model.HoldStatus
import app.preferences.formatDate
import app.preferences.hide
import app.preferences.show
import app.ui.binding.SharedItemBinding
import util.AppUtils
import app.model.layout.CardSize
import es.velvitro.digcomp.R
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.holds.domain.HoldItem
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldItemViewModel
import viewholders.BaseViewHolder

class HoldsAdapter : BaseHoldsAdapter<HoldsAdapter.HoldViewHolder>(),
    PaginationRecyclerView.PaginationListener {

    /**
     * Starts at SMALL. Every holder reads this value in bindItem, so a new size reaches existing
     * rows only through the full refresh in setCardSize.
     */
    private var cardSize: CardSize = CardSize.SMALL

    private var itemClickListener: ((HoldItem) -> Unit)? = null
    /**
     * Called with the row's tagged item when its main action button is tapped. That button is
     * visible only for informed, available holds.
     */
    var primaryClickListener: ((HoldItem) -> Unit)? = null
    /**
     * Called with the row's tagged item when the options button is tapped; bindItem gives that
     * button a delete icon and label.
     */
    var secondaryClickListener: ((HoldItem) -> Unit)? = null
    private var deleteListener: ((List<HoldItem>) -> Unit)? = null
    private var onMoveListener: ((Int, Int) -> Unit)? = null
    /**
     * Stored by setSelectedPosition and passed to setDeleteVisibility on every bind, where it is
     * used as the options button's View visibility value. It starts at 0, which matches
     * View.VISIBLE.
     */
    private var selectionPosition: Int = 0

    fun setCardSize(size: CardSize) {
        // An unchanged size returns early and avoids a full refresh. Otherwise
        // notifyDataSetChanged rebinds each row, and because appliedSize no longer matches,
        // bindItem runs again for that row.
        if (cardSize == size) return
        cardSize = size
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: ((HoldItem) -> Unit)?) {
        itemClickListener = listener
    }

    fun setDeleteListener(listener: ((List<HoldItem>) -> Unit)?) {
        deleteListener = listener
    }

    fun setOnMoveListener(listener: ((Int, Int) -> Unit)?) {
        onMoveListener = listener
    }

    override fun onItemClick(item: View?) {
        // Expects a view whose tag bindItem set. A null view or an untagged view fails the cast to
        // HoldItem instead of reaching the listener.
        itemClickListener?.invoke(item?.tag as HoldItem)
    }

    fun scrollToItem(item: HoldItem) {
        // Items are matched on id rather than on equality, so a freshly fetched copy of the same
        // hold still finds its row. If no match exists, the position is -1 and is passed on
        // unchanged.
        val position = getItemsList().map { it as HoldItem }.indexOfFirst { it.id == item.id }
        scrollToPosition(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HoldViewHolder {
        val binding = SharedItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return HoldViewHolder(binding)
    }

    override fun onBindViewHolder(holder: HoldViewHolder, position: Int) {
        getItem(position)?.let {
            val holdItem = it as HoldItem
            // Rebinding is skipped when this holder already shows the same item at the current
            // card size, which saves reloading the view model and images on every notify; the
            // delete button visibility is still reapplied because it depends on the selection
            // state, not on the item.
            if (holder.itemView.tag != holdItem || holder.appliedSize != cardSize) {
                holder.bindItem(holdItem)
            }
            holder.setDeleteVisibility(selectionPosition)
        }
    }

    /**
     * Locks on the adapter instance, so concurrent page deliveries are inserted one at a time.
     */
    @Synchronized
    fun updateHistory(lastPage: Int, historyList: List<HoldItem>) {
        insertItems(lastPage, historyList)
    }

    override fun setSelectedPosition(position: Int) {
        selectionPosition = position
    }

    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        onMoveListener?.invoke(toPosition, fromPosition)
    }

    /** A long press starts selection mode and selects the pressed row. */
    private fun onItemLongPressed(view: View, pluralRes: Int) {
        enableSelection(true)
        selectItem(view, pluralRes)
    }

    fun onItemsDeleted(deletedItems: List<Any?>) {
        // Every entry must be a HoldItem; a null or other entry fails the cast before the listener
        // is called.
        deleteListener?.invoke(deletedItems.map { it as HoldItem })
    }

    inner class HoldViewHolder(
        private val binding: SharedItemBinding
    ) : BaseViewHolder(binding.root) {

        /**
         * One view model per holder. It is reused for every item this holder shows, and bindItem
         * reloads it with each new item.
         */
        private val viewModel = HoldItemViewModel()

        /**
         * Null until the first bind. applySize records the size here, and onBindViewHolder
         * compares it to the adapter's card size to decide whether to rebind.
         */
        var appliedSize: CardSize? = null

        init {
            // These listeners are attached once per holder and read itemView.tag only when they
            // fire. After recycling, they therefore act on whichever item was bound last.
            itemView.setOnLongClickListener {
                onItemLongPressed(itemView, R.plurals.STRING_PLURAL_TITLE)
                // Returning true consumes the long press, so no click follows it after selection
                // mode starts.
                return@setOnLongClickListener true
            }

            itemView.setOnClickListener { selectItem(it, R.plurals.STRING_PLURAL_TITLE) }
            // A tap on the thumbnail behaves like a long press: it starts selection mode and
            // selects this row.
            binding.thumbnail.setOnClickListener {
                onItemLongPressed(itemView, R.plurals.STRING_PLURAL_TITLE)
            }

            with(binding.contentLayout) {

                optionsButton.setOnClickListener {
                    secondaryClickListener?.invoke(itemView.tag as HoldItem)
                }

                mainActionButton.setOnClickListener {
                    primaryClickListener?.invoke(itemView.tag as HoldItem)
                }
            }
        }

        override fun setSelectionPosition(position: Int) {}

        override fun onLongClick(): Boolean {
            onItemLongPressed(itemView, R.plurals.STRING_PLURAL_TITLE)
            return false
        }

        fun bindItem(holdItem: HoldItem) {
            // The tag is set before anything else, so the click handlers and the skip check in
            // onBindViewHolder see the new item even while the rest of the row is still being
            // filled.
            itemView.tag = holdItem
            viewModel.loadItem(holdItem)

            // Only tablets get the rounded card background; on other devices the layout's own
            // background stays.
            if (AppUtils.isTablet()) {
                binding.root.background = ResourcesCompat.getDrawable(
                    binding.root.resources, R.drawable.background_card_rounded, null
                )
            }

            // A null or empty cover falls back to a bundled drawable, so a recycled row never
            // keeps the previous item's image.
            binding.thumbnail.bindSelectableImage(
                if (holdItem.cover.isNullOrEmpty())
                    R.drawable.acsm_thumbnail else holdItem.cover
            )

            binding.format.let { view ->
                view.bindFormatIcon(holdItem.format)
                view.contentDescription = holdItem.format.formattedLabel
            }

            with(binding.contentLayout) {
                title.text = AppUtils.trimTrailingBracket(holdItem.title)
                author.text = AppUtils.trimTrailingBracket(holdItem.author)

                // These calls set every label, the status icon and the button visibility on each
                // bind. A recycled row therefore carries nothing over from its previous item.
                setDeleteButton()
                bindStatus(holdItem.status)
                bindRequestDate(holdItem.startTime)
                bindNoticeDate(holdItem.notifiedTime)
                bindReservedUntil(holdItem.availableUntilTime)
                bindLoanButton(holdItem.status, holdItem.available)

                // Hidden on every bind, so this label never shows in hold rows, even on a recycled
                // view.
                labelNotAvailable.hide()
            }

            // Runs last. It records appliedSize, which lets the next onBindViewHolder skip this
            // row while the item and size are unchanged.
            applySize(cardSize)
            setAccessibilityOrder(binding)
        }

        private fun setDeleteButton() {
            binding.contentLayout.optionsButton.run {
                setImageResourceId(R.drawable.i_delete_24)
                this.contentDescription = binding.root.context.getString(
                    R.string.STRING_DELETE_BUTTON
                )
            }
        }

        fun isThumbnailSelected(): Boolean = binding.thumbnail.isSelected

        override fun onSelectionCleared() {
            binding.thumbnail.hideSelection()
        }

        override fun onSelectionStarted() {
            binding.thumbnail.deselect()
        }

        override fun onSelectionEnded() {
            binding.thumbnail.select()
        }

        override fun onSelectionToggled() {
            binding.thumbnail.deselect()
        }

        fun setDeleteVisibility(visibility: Int) {
            // Receives the adapter's stored selection value directly, so it must be one of
            // View.VISIBLE, View.INVISIBLE or View.GONE.
            binding.contentLayout.optionsButton.visibility = visibility
        }

        private fun setAccessibilityOrder(binding: SharedItemBinding) {
            with(binding.contentLayout) {
                // Builds one screen-reader chain: title, author, the top status and request
                // columns, the bottom notice and reserved-until columns, and finally the options
                // button.
                author.setAccessibilityTraversalAfter(R.id.title)
                labelStartTitle.setAccessibilityTraversalAfter(R.id.author)
                labelStartContent.setAccessibilityTraversalAfter(R.id.label_start_title)
                labelEndTitle.setAccessibilityTraversalAfter(R.id.label_start_content)
                labelEndContent.setAccessibilityTraversalAfter(R.id.label_end_title)
                labelStartTitleBottom.setAccessibilityTraversalAfter(R.id.label_end_content)
                labelStartContentBottom.setAccessibilityTraversalAfter(R.id.label_start_title_bottom)
                labelEndTitleBottom.setAccessibilityTraversalAfter(R.id.label_start_content_bottom)
                labelEndContentBottom.setAccessibilityTraversalAfter(R.id.label_end_title_bottom)
                optionsButton.setAccessibilityTraversalAfter(R.id.label_end_content_bottom)
            }
        }

        private fun bindStatus(status: String) {
            with(binding.contentLayout) {
                // The raw status string is mapped once. Its circle resource may be null, which is
                // why the nullable image binder is used for the icon.
                val holdStatus = HoldStatus.fromString(status)
                labelStartTitle.setText(R.string.STRING_HOLD_ROW_LABEL_STATUS)
                statusIcon.bindImageResourceNullable(holdStatus.circleRes)
                labelStartContent.setText(holdStatus.stringRes)
                statusGroup.visibility = View.VISIBLE
            }
        }

        private fun bindRequestDate(requestDate: Long) {
            with(binding.contentLayout) {
                labelEndTitle.text = binding.root.context.getText(
                    R.string.STRING_HOLD_ROW_LABEL_REQUEST
                )
                // Any timestamp of zero or below shows a dash. For example, a hold with startTime
                // 0 reads "-" instead of a formatted date.
                labelEndContent.text = if (requestDate > 0) requestDate.formatDate() else "-"
            }
        }

        private fun bindNoticeDate(noticeDate: Long) {
            with(binding.contentLayout) {
                labelStartTitleBottom.text = binding.root.context.getText(
                    R.string.HOLDS_NOTICE_DATE
                )
                // The bottom columns are shown on each bind, even when both dates fall back to
                // "-".
                labelStartContentBottom.text = if (noticeDate > 0) noticeDate.formatDate() else "-"
                startContentLayoutBottom.show()
            }
        }

        private fun bindReservedUntil(reservedUntil: Long) {
            with(binding.contentLayout) {
                labelEndTitleBottom.text =
                    binding.root.context.getText(R.string.HOLDS_RESERVED_UNTIL)
                labelEndContentBottom.text = if (reservedUntil > 0) {
                    reservedUntil.formatDate()
                } else {
                    "-"
                }
                endContentLayoutBottom.show()
            }
        }

        private fun bindLoanButton(status: String, isAvailable: Boolean) {
            with(binding.contentLayout) {
                mainActionButton.setTypeButton(ButtonView.ButtonType.LOAN_NOT_STYLE.value)
                val isInformed = HoldStatus.fromString(status) == HoldStatus.INFORMED
                // The loan button appears only when both conditions hold. For example, an INFORMED
                // hold with available false gets GONE, and so does an available hold in any other
                // status.
                mainActionButton.visibility =
                    if (isInformed && isAvailable) View.VISIBLE else View.GONE
            }
        }

        private fun applySize(cardSize: CardSize) {
            appliedSize = cardSize
            with(binding.contentLayout) {
                // These casts require the three views to sit directly in a ConstraintLayout; any
                // other parent layout fails here.
                val mainActionParams =
                    mainActionButton.layoutParams as ConstraintLayout.LayoutParams
                val endContentParams =
                    endContentLayout.layoutParams as ConstraintLayout.LayoutParams
                val endBottomParams =
                    endContentLayoutBottom.layoutParams as ConstraintLayout.LayoutParams
                // Each branch sets every field it changes, so a recycled holder switching from BIG
                // back to SMALL drops the BIG constraints.
                when (cardSize) {
                    CardSize.SMALL -> {
                        mainActionParams.apply {
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                            matchConstraintMaxWidth = -1
                            matchConstraintMinWidth = -1
                        }

                        // End content columns start at the parent again, as the layout has them
                        endContentParams.apply {
                            // UNSET clears the BIG-mode link to the action button. Without it,
                            // both start constraints would remain on the view.
                            startToEnd = ConstraintLayout.LayoutParams.UNSET
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            marginStart = 0
                        }

                        endBottomParams.apply {
                            startToEnd = ConstraintLayout.LayoutParams.UNSET
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            marginStart = 0
                        }

                        // A layout request from any child travels up to the parent
                        // ConstraintLayout, which then measures again using the edited params.
                        optionsButton.requestLayout()
                    }

                    CardSize.BIG -> {
                        mainActionParams.apply {
                            endToEnd = startContentLayout.id
                            // Dimensions are converted to whole pixels with toInt, which
                            // truncates; for example, 120.7 px becomes 120.
                            matchConstraintMaxWidth =
                                binding.root.resources.getDimension(R.dimen.max_width_action_button)
                                    .toInt()
                            matchConstraintMinWidth =
                                binding.root.resources.getDimension(R.dimen.min_width_action_button)
                                    .toInt()
                        }

                        // End content columns follow the main action button
                        endContentParams.apply {
                            startToStart = ConstraintLayout.LayoutParams.UNSET
                            // In BIG mode both end columns start after the action button with a 16
                            // dp gap, instead of at the parent's start.
                            startToEnd = mainActionButton.id
                            marginStart = AppUtils.pxFromDp(16)
                        }

                        endBottomParams.apply {
                            startToStart = ConstraintLayout.LayoutParams.UNSET
                            startToEnd = mainActionButton.id
                            marginStart = AppUtils.pxFromDp(16)
                        }

                        optionsButton.requestLayout()
                    }
                }
            }
        }
    }
}
