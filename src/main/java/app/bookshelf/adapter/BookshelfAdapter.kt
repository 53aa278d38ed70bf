/*
 * Shows a list of loans as bookshelf rows in a RecyclerView and passes row clicks to callbacks
 * that the host sets. The adapter keeps its own list of LoanUi: setLoans replaces the whole list,
 * while replaceLoan, updateLoanState, moveLoanToFront and removeLoan change it in place and send
 * the matching notify call. A download state for a loan that is not in the list yet is held in
 * pendingStates and applied when a later setLoans lists that loan. Progress ticks skip rebinding
 * and write straight into the visible view holder, which is found through the RecyclerView
 * captured on attach. Each view holder owns a BookshelfItemViewModel; bind feeds it the loan and
 * pushes its values into the views, partly through LiveData observers on the row's binding owner.
 */
package app.bookshelf.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.common.bindCircleProgress
import app.common.bindCoverImage
import app.common.bindDurationText
import app.common.bindFormatIcon
import app.common.bindProgress
import app.common.bindStatusMessage
import app.common.bindTextCount
import app.common.bindVisibility
import app.common.findBindingOwner
import app.common.setVisibleOrHiddenDefaulted
import app.preferences.stripDecimalPoint
import app.ui.binding.BookshelfItemBinding
import es.velvitro.digcomp.R
import java.util.Collections
import loan.LoanUi
import velvitro.reader_kotlin.download.DownloadState
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfItemViewModel

/**
 * selectionMode is only handed to each view holder's BookshelfItemViewModel; the adapter reads it
 * nowhere else.
 */
class BookshelfAdapter(private val selectionMode: Boolean) :
    RecyclerView.Adapter<BookshelfAdapter.BookshelfViewHolder>() {

    /**
     * Display order of the rows: an index here is the adapter position RecyclerView uses, so each
     * change to this list has to be paired with a notify call for the same index.
     */
    private val loans = ArrayList<LoanUi>()

    // Download states that arrive before their loan is listed; setLoans applies them
    private val pendingStates = HashMap<String, DownloadState>()

    /**
     * The click callbacks are nullable; while one is unset, the matching click invokes nothing.
     */
    private var onRenewClick: ((LoanUi) -> Unit)? = null
    private var onItemClick: ((LoanUi) -> Unit)? = null
    private var onReadClick: ((LoanUi) -> Unit)? = null
    private var onDownloadClick: ((LoanUi) -> Unit)? = null
    private var onCancelDownload: ((LoanUi) -> Unit)? = null

    /**
     * Set in onAttachedToRecyclerView and never cleared; updateLoanProgress needs it to reach a
     * live view holder and finds none before attachment.
     */
    private var recyclerView: RecyclerView? = null

    fun setOnRenewClick(onRenewClick: ((LoanUi) -> Unit)?) {
        this.onRenewClick = onRenewClick
    }

    fun setOnItemClick(onItemClick: ((LoanUi) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    fun setOnReadClick(onReadClick: ((LoanUi) -> Unit)?) {
        this.onReadClick = onReadClick
    }

    private fun notifyItemClick(uiLoan: LoanUi) {
        this.onItemClick?.invoke(uiLoan)
    }

    /**
     * Replaces every row and redraws the whole list; parked download states are applied
     * afterwards, each removed from pendingStates as it is used, so a stored state is applied once
     * and states whose key is not in newItems stay stored.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setLoans(newItems: List<LoanUi>) {
        this.loans.clear()
        this.loans.addAll(newItems)
        notifyDataSetChanged()
        // Must run after loans holds newItems, otherwise updateLoanState would not find the loan
        // and would just park the state again.
        newItems.forEach { loan -> pendingStates.remove(loan.uniqueKey)?.let { updateLoanState(loan.uniqueKey, it) } }
    }

    /**
     * Matches by id rather than uniqueKey; if no loan has oldLoan's id, newLoan is appended, e.g.
     * with 3 loans it lands at index 3 and notifyItemInserted(3) is sent.
     */
    fun replaceLoan(oldLoan: LoanUi, newLoan: LoanUi) {
        val index = loans.indexOfFirst { it.id == oldLoan.id }
        if (index >= 0) {
            loans[index] = newLoan
            notifyItemChanged(index)
        } else {
            loans.add(newLoan)
            notifyItemInserted(loans.size - 1)
        }
    }

    /**
     * Updates only the progress views of the row with this uniqueKey, without notifyItemChanged
     * and without changing the stored LoanUi; if the lookup gives no BookshelfViewHolder (row off
     * screen or adapter not attached), the tick is dropped.
     */
    fun updateLoanProgress(fullRecordId: String, progress: Int) {
        val indexToUpdate = loans.indexOfFirst { it.uniqueKey == fullRecordId }
        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(indexToUpdate)
        if (viewHolder is BookshelfViewHolder) {
            viewHolder.updateProgress(progress)
        }
    }

    /**
     * A state for a key not yet listed is parked rather than lost, e.g. a download that reports
     * before the list has loaded, and setLoans applies it later.
     */
    fun updateLoanState(fullRecordId: String, stateUi: DownloadState) {
        val loan = loans.firstOrNull { it.uniqueKey == fullRecordId }
        if (loan != null) {
            // copy changes only downloadStateUi; the seven properties assigned next are then set
            // from the old loan, so they carry over whether or not copy passes them along.
            val newLoan = loan.copy(downloadStateUi = stateUi)
            newLoan.pages = loan.pages
            newLoan.position = loan.position
            newLoan.renewCount = loan.renewCount
            newLoan.renewTime = loan.renewTime
            newLoan.format = loan.format
            newLoan.selectedFormat = loan.selectedFormat
            newLoan.returnTime = loan.returnTime
            // replaceLoan finds the old entry again by id and sends notifyItemChanged for its
            // index.
            replaceLoan(loan, newLoan)
        } else {
            // Only the latest state per key is kept; a newer state for the same key overwrites the
            // older one.
            pendingStates[fullRecordId] = stateUi
        }
    }

    /**
     * Nothing happens if the key is absent or the loan is already at index 0.
     */
    fun moveLoanToFront(fullRecordId: String) {
        val element = loans.firstOrNull { it.uniqueKey == fullRecordId }
        if (element != null) {
            val currentPosition = loans.indexOf(element)
            if (currentPosition > 0) {
                // Mover el elemento a la posición 0
                loans.add(0, loans.removeAt(currentPosition))
                // For a loan at index 3: removeAt(3) then add(0) shifts the former rows 0..2 to
                // 1..3, which is exactly the change notifyItemMoved(3, 0) describes.
                notifyItemMoved(currentPosition, 0)
            }
        }
    }

    /**
     * Matches by id, like replaceLoan.
     */
    fun removeLoan(uiLoan: LoanUi) {
        val index = loans.indexOfFirst { it.id == uiLoan.id }
        notifyItemRemoved(index)
        loans.removeAt(index)
    }

    fun getOnRenewClick(): ((LoanUi) -> Unit)? {
        return onRenewClick
    }

    fun getOnReadClick(): ((LoanUi) -> Unit)? {
        return onReadClick
    }

    fun getOnDownloadClick(): ((LoanUi) -> Unit)? {
        return onDownloadClick
    }

    fun isEmpty(): Boolean {
        return loans.isEmpty()
    }

    fun setOnDownloadClick(onDownloadClick: ((LoanUi) -> Unit)?) {
        this.onDownloadClick = onDownloadClick
    }

    fun getOnCancelDownload(): ((LoanUi) -> Unit)? {
        return onCancelDownload
    }

    fun setOnCancelDownload(onCancelDownload: ((LoanUi) -> Unit)?) {
        this.onCancelDownload = onCancelDownload
    }

    fun hasPendingDownloads(): Boolean {
        // Compares against newly built instances, so a Loading state counts only when it carries
        // the loan's own recordId.
        return loans.any { it.downloadStateUi == DownloadState.Downloading() || it.downloadStateUi == DownloadState.Loading(it.recordId) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = loans.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookshelfViewHolder {
        val binding = BookshelfItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BookshelfViewHolder(binding)
    }

    /**
     * All drawing is done by the holder's bind, which also tags the row with the loan.
     */
    override fun onBindViewHolder(holder: BookshelfViewHolder, position: Int) {
        val item = loans[position]
        holder.bind(item)
    }

    /**
     * Inner so the holder can read the adapter's loans, callbacks and selectionMode.
     */
    inner class BookshelfViewHolder(private val binding: BookshelfItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * One view model per holder, reused each time a recycled holder is bound to another loan.
         */
        private val viewModel = BookshelfItemViewModel(selectionMode)

        init {
            // The grid options and root listeners read the loan from itemView.tag set in bind; the
            // renew, download and cancel listeners look up loans by adapterPosition when clicked,
            // and getOrNull turns a click at NO_POSITION (-1) into a no-op.
            binding.gridOptions.setOnClickListener { notifyItemClick(itemView.tag as LoanUi) }
            binding.rootLayout.setOnClickListener { onReadClick?.invoke(itemView.tag as LoanUi) }
            binding.renewLoad.setOnClickListener { loans.getOrNull(adapterPosition)?.let { onRenewClick?.invoke(it) } }
            binding.downloadStatus.setOnClickListener { loans.getOrNull(adapterPosition)?.let { onDownloadClick?.invoke(it) } }
            binding.circleProgress.setOnClickListener { createCancelAction().invoke() }
            // The cancel-download text is set on the circular progress each time an accessibility
            // event is initialized for it.
            ViewCompat.setAccessibilityDelegate(binding.circleProgress, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                    host.contentDescription = host.context.getString(R.string.ACCESSIBILITY_CANCEL_DOWNLOAD)
                    super.onInitializeAccessibilityEvent(host, event)
                }
            })
        }

        /**
         * The position is read when the lambda runs, not when it is created.
         */
        private fun createCancelAction(): () -> Unit = {
            loans.getOrNull(adapterPosition)?.let { onCancelDownload?.invoke(it) }
        }

        fun updateProgress(progress: Int) {
            viewModel.updateProgress(progress)
            // Writes the label directly, outside the LiveData observer that also sets
            // downloadLabel.
            binding.downloadLabel.text = "${progress.toString().stripDecimalPoint()}%"
        }

        @SuppressLint("SetTextI18n")
        fun bind(item: LoanUi) {
            // The tag has to be set before any click, because the grid options and root listeners
            // cast it back to LoanUi.
            itemView.tag = item
            viewModel.bind(item)

            // The error label is shown whenever the error value is nonzero.
            setVisibleOrHiddenDefaulted(binding.downloadErrorLabel, viewModel.showMsgErrorDownloading.value != 0)
            setVisibleOrHiddenDefaulted(binding.progressBar, !item.isLearningExperience)
            setVisibleOrHiddenDefaulted(binding.currentPage, !item.isLearningExperience)

            bindCoverImage(
                binding.listViewThumbnail,
                null,
                viewModel.cover,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
            bindFormatIcon(binding.ivFormatCheckout,viewModel.iconFormat )
            binding.ivFormatCheckout.contentDescription = viewModel.iconFormat.formattedLabel
            bindStatusMessage(binding.currentPage, viewModel.labelInfoProgress)
            bindVisibility(binding.lastReading, viewModel.visibilityLastUse)
            bindStatusMessage(binding.lastReading, viewModel.lastUse)
            bindVisibility(binding.tvSize, viewModel.visibilitySize)
            bindVisibility(binding.tvSizeValue, viewModel.visibilitySize)
            bindDurationText(binding.tvSizeValue, viewModel.size)
            bindTextCount(binding.downloadErrorLabel, viewModel.showMsgErrorDownloading)
            // Observers are tied to the binding owner and removed first because the same view
            // model is bound again on each recycle; without removal every bind would add another
            // observer. If no owner is found, none of the bindings in this block run, including
            // the download status visibility.
            val lifeCycleOwner = binding.root.findBindingOwner()
            lifeCycleOwner?.let {
                viewModel.title.removeObservers(it)
                viewModel.authorName.removeObservers(it)
                viewModel.expireDate.removeObservers(it)
                viewModel.descriptionDownload.removeObservers(it)
                viewModel.visibilityDownloaded.removeObservers(it)
                viewModel.downloadProgress.removeObservers(it)
                viewModel.visibilityDownloadProgress.removeObservers(it)
                viewModel.title.observe(it, Observer<String> { title ->
                    binding.listNameTextView.text = title
                    binding.gridOptions.contentDescription =
                        "${binding.gridOptions.context.getString(R.string.STRING_GRID_OPTIONS_BUTTON)} $title"
                    binding.renewLoad.contentDescription = "${binding.renewLoad.text} $title"
                })
                viewModel.authorName.observe(
                    it,
                    Observer<String> { user -> binding.listAuthorTextView.text = user })
                viewModel.expireDate.observe(
                    it,
                    Observer<String> { expireDate -> binding.expiredDateValue.text = expireDate })
                viewModel.descriptionDownload.observe(
                    it,
                    Observer<String> { descriptionDownload -> binding.downloadStatus.contentDescription = descriptionDownload })
                // Appends the title text so the description names the book; it reads
                // listNameTextView at the moment the observer fires.
                viewModel.descriptionDownload.observe(
                    it,
                    Observer<String> { descriptionDownload -> binding.downloadStatus.contentDescription = "${descriptionDownload} ${binding.listNameTextView.text}" })
                viewModel.descriptionDownload.observe(
                    it,
                    Observer<String> { descriptionDownload -> binding.ivDownloaded.contentDescription = "${descriptionDownload} ${binding.listNameTextView.text}" })

                viewModel.visibilityDownloaded.observe(
                    it,
                    Observer<Int> { visibility -> binding.ivDownloaded.visibility = visibility })
                bindVisibility(binding.downloadStatus, viewModel.visibilityDownload)
                viewModel.downloadProgress.observe(
                    it,
                    Observer<Int> { downloadProgress -> binding.downloadLabel.text = binding.root.resources.getString(R.string.STRING_IMPORT_IN_PROGRESS, downloadProgress) })
                // Replaces the downloadStatus listener set in init each time visibility changes.
                viewModel.visibilityDownloadProgress.observe(
                    it, Observer<Int> { visibility ->
                        binding.circleProgress.visibility = visibility
                        // While the circular progress is visible, the download status stops taking
                        // clicks, so the download action can only come from the status view when no
                        // progress is shown.
                        if (visibility == View.VISIBLE) {
                            binding.downloadStatus.setOnClickListener(null)
                        } else {
                            binding.downloadStatus.setOnClickListener{
                                loans.getOrNull(adapterPosition)?.let { onDownloadClick?.invoke(it) }
                                binding.root.requestFocus()
                                // A view-focused event is sent right after focus moves back to
                                // the row root, so accessibility
                                // services are told about the focus change once the download action
                                // has run.
                                binding.root.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                            }
                        }
                    }
                )
            }

            // Bound outside the owner block, so the circular progress and its label are set even
            // when no owner is found.
            bindCircleProgress(binding.circleProgress, viewModel.downloadProgress)
            bindVisibility(binding.circleProgress, viewModel.visibilityDownloadProgress)
            bindVisibility(binding.downloadLabel, viewModel.visibilityDownloadProgress)
            bindProgress(
                binding.progressBar,
                viewModel.progress,
                null
            )
            bindVisibility(binding.expiredDate, viewModel.expireDateVisibility)
            bindVisibility(binding.expiredDateValue, viewModel.expireDateVisibility)
            bindVisibility(binding.renewLoad, viewModel.renewVisibility)

            // The delegate is replaced on every bind; it gives the row's standard click action the
            // BUTTON_ACCESS label, and a click on the row root runs onReadClick.
            ViewCompat.setAccessibilityDelegate(binding.root, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, binding.root.context.getString(R.string.BUTTON_ACCESS)))
                }
            })
        }

    }

}
