/*
 * Shows notification rows in a paginated RecyclerView and keeps a selection mode that changes how
 * every row is drawn. Rows are bound through inner view holders that read the adapter's
 * selectionMode, selectionPending and selectedNotificationId fields. Callers register callbacks
 * through the setters, and these are invoked on long click, item moves, loaded pages, clicks and
 * selection clearing. enterSelectionMode sets selectionPending. A later setSelectionMode(false)
 * then fires the cleared callback and resets the flag.
 */
package mv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ItemNotificationBinding
import viewholders.BaseViewHolder
import app.common.bindVisibility
import app.common.findBindingOwner
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.notification.domain.UiNotification
import velvitro.reader_kotlin.ui.notification.viewmodels.NotificationItemViewModel
import app.preferences.hide
import app.preferences.setTextAppearanceCompat
import app.preferences.show
import util.AppUtils
import adapters.BaseHoldsAdapter

class NotificationListAdapter : BaseHoldsAdapter<NotificationListAdapter.NotificationViewHolder>(), PaginationRecyclerView.PaginationListener {

    private var selectionListener: ((Boolean) -> Unit)? = null
    private var multiSelectListener: ((Boolean) -> Unit)? = null
    private var moveListener: ((Int, Int) -> Unit)? = null
    private var listListener: ((List<UiNotification>) -> Unit)? = null
    private var selectionPending: Boolean = false
    private var selectionMode: Boolean = false
    private var selectedPosition = 0
    private var notificationClickListener: ((UiNotification) -> Unit)? = null

    /**
     * In selection mode the row's selected state mirrors the item. Outside it, the item's flag is
     * reset, so a selection left on a recycled item does not carry over into a later selection
     * mode.
     */
    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        getItem(position)?.let { item ->
            item as UiNotification
            holder.bind(item)
            if (isSelectionMode()) {
                holder.itemView.isSelected = item.isSelected
            } else {
                item.isSelected = false
            }
            holder.setSelectionPosition(selectedPosition)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = ItemNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationViewHolder(binding)
    }

    override fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setOnListLoaded(l: (List<UiNotification>) -> Unit) {
        listListener = l
    }

    /**
     * A null list hits the elvis return, so the listener is not called. Each element is cast, so a
     * non-UiNotification element throws ClassCastException.
     */
    override fun onDataLoaded(list: MutableList<out Any>?) {
        listListener?.invoke(list?.map { it as UiNotification } ?: return)
    }

    fun setOnMoveListener(p: (Int, Int) -> Unit) {
        moveListener = p
    }

    fun setMultiSelectListener(l: ((Boolean) -> Unit)?) {
        multiSelectListener = l
    }

    /**
     * Every item's flag is set first, then enterSelectionMode runs with the same value. When
     * selected is false, selectionMode turns off but selectionPending still becomes true before
     * clearSelection runs.
     */
    fun selectAll(selected: Boolean) {
        getItemsList().forEach {
            (it as UiNotification).isSelected = selected
        }
        enterSelectionMode(selected)
        if (selected) {
            showMessage(es.velvitro.digcomp.R.plurals.NOTIFICATION_SELECTED)
        } else {
            clearSelection()
        }
    }

    inner class NotificationViewHolder(private val binding: ItemNotificationBinding) : BaseViewHolder(binding.root) {

        private val viewModel = NotificationItemViewModel()
        init {
            itemView.setOnClickListener {
                selectItem(it, es.velvitro.digcomp.R.plurals.NOTIFICATION_SELECTED)
            }
        }

        override fun setSelectionPosition(position: Int) {
        }

        /**
         * Tells the selection listener that selection started, then returns the selectable view's
         * current selected state as the long-click result.
         */
        override fun onLongClick(): Boolean {
            getSelectionListener()?.invoke(true)
            return binding.selectableNotification.isSelected
        }

        /**
         * setSelectionMode(false) runs first, so the cleared callback fires here if a selection
         * was pending.
         */
        override fun onSelectionCleared() {
            setSelectionMode(false)
            binding.selectableNotification.hideSelection()
            binding.selectableNotification.hide()
            getSelectionListener()?.invoke(false)
            binding.container.hide()
        }

        override fun onSelectionStarted() {
            binding.selectableNotification.showUnselected()
        }

        override fun onSelectionEnded() {
            binding.selectableNotification.showSelected()
        }

        override fun onSelectionToggled() {
            binding.selectableNotification.showUnselected()
            getMultiSelectListener()?.invoke(false)
        }

        /**
         * The tag is read back in onItemClick. In selection mode the container and selectable view
         * are shown and the chevron is hidden; outside it, the reverse.
         */
        fun bind(uiNotification: UiNotification) {
            itemView.tag = uiNotification
            if (isSelectionMode()) {
                binding.container.show()
            } else {
                binding.container.hide()
            }
            if (isSelectionMode()) {
                binding.selectableNotification.show()
            } else {
                binding.selectableNotification.hide()
            }

            if (isSelectionMode()) {
                binding.chevronIndicator.hide()
            } else {
                binding.chevronIndicator.show()
            }
            // Read notifications use Subtitle1 and unread ones use Body1.
            if (!uiNotification.unread) {
                setTextAppearanceCompat(binding.notificationSubject, es.velvitro.digcomp.R.style.StyleText_Subtitle1)
            } else {
                setTextAppearanceCompat(binding.notificationSubject, es.velvitro.digcomp.R.style.StyleText_Body1)
            }
            updateBackground(uiNotification)
            viewModel.bind(uiNotification)
            binding.notReadIcon.bindVisibility(viewModel.unreadVisibility)
            // Holders are rebound on recycling and keep one view model, so old observers are
            // removed before new ones are added; otherwise they would pile up on the same owner.
            // With no owner found, date, subject and description are not updated.
            binding.root.findBindingOwner()?.let {
                viewModel.accessibilityText.removeObservers(it)
                viewModel.date.removeObservers(it)
                viewModel.subject.removeObservers(it)
                viewModel.accessibilityText.observe(it) {
                    binding.content.contentDescription = binding.root.resources.getString(it)
                }

                viewModel.date.observe(it) {
                    binding.notificationDate.text = it
                }
                viewModel.subject.observe(it) {
                    binding.notificationSubject.text = it
                }
            }
            binding.chevronIndicator.bindVisibility(viewModel.iconVisibility)
        }

        /**
         * The highlight applies only to the marked item while no selection is pending. For
         * example, after markAsRead("42") on a tablet, row "42" uses color_12 until
         * enterSelectionMode sets selectionPending.
         */
        private fun updateBackground(uiNotification: UiNotification) {
            binding.root.setBackgroundColor(binding.root.resources.getColor(
                if (uiNotification.notificationId == selectedNotificationId && !selectionPending) {
                    es.velvitro.digcomp.R.color.color_12
                } else {
                    es.velvitro.digcomp.R.color.color_02
                }))
        }
    }

    /**
     * Set only by markAsRead and compared in updateBackground.
     */
    private var selectedNotificationId: String = ""

    fun isSelectionMode() = selectionMode

    fun setSelectionListener(l: ((Boolean) -> Unit)?) {
        selectionListener = l
    }

    fun getSelectionListener() = selectionListener

    fun getMultiSelectListener() = multiSelectListener

    /**
     * The cleared callback fires only when switching off while a selection is pending. The flag is
     * then reset, so it fires once per enterSelectionMode.
     */
    fun setSelectionMode(mode: Boolean) {
        selectionMode = mode
        if (mode.not() && selectionPending) {
            selectionClearedListener?.invoke()
            selectionPending = false
        }
    }

    private var selectionClearedListener: (() -> Unit)? = null

    fun scrollToNotification(idNotification: String) {
        // indexOfFirst gives -1 when no item matches, and that value is passed on unchanged.
        val index = getItemsList().map { it as UiNotification }.indexOfFirst { it.notificationId == idNotification }
        scrollToPosition(index)
    }

    fun refreshNotification(idNotification: String) {
        val index = getItemsList().map { it as UiNotification }.indexOfFirst { it.notificationId == idNotification }
        notifyItemChanged(index)
    }

    /**
     * A full redraw is needed because bind reads selectionMode for every row's visibility and
     * background.
     */
    fun enterSelectionMode(isSelected: Boolean) {
        selectionMode = isSelected
        enableSelection(true)
        selectionPending = true
        notifyDataSetChanged()
    }

    fun setOnSelectionCleared(a: () -> Unit) {
        selectionClearedListener = a
    }

    fun cancelSelection() {
        clearSelection()
    }

    // The listener receives the positions as (to, from)
    override fun onItemMoved(from: Int, to: Int) {
        moveListener?.invoke(to, from)
    }

    fun setOnNotificationClick(l: (UiNotification) -> Unit) {
        notificationClickListener = l
    }

    // The opened notification is only highlighted on tablets
    fun markAsRead(notificationId: String) {
        if (AppUtils.isTablet().not()) return
        selectedNotificationId = notificationId
        refreshNotification(notificationId)
        return
    }

    /**
     * The view tag comes from bind, and a null view makes the non-null cast throw. The full redraw
     * after the click removes the highlight from the row that was marked before.
     */
    override fun onItemClick(view: View?) {
        val item = view?.tag as UiNotification
        markAsRead(item.notificationId)
        notificationClickListener?.invoke(item)
        notifyDataSetChanged()
    }

    /**
     * Locks on the adapter instance, so concurrent page inserts run one at a time.
     */
    @Synchronized
    fun addNotifications(cursor: Int, notificationList: MutableList<UiNotification>) {
        insertItems(cursor, notificationList)

    }

}
