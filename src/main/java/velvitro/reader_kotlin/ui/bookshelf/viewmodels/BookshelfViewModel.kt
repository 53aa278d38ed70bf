package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import analytics3.AnalyticsTracker
import androidx.lifecycle.MutableLiveData
import app.bookshelf.adapter.BookshelfAdapter
import app.common.Event
import app.quanerel.RecordBook
import app.mapping.ModelMappers
import domain.usecase.DownloadRecordUseCase
import domain.usecase.SaveFreeRecordUseCase
import es.velvitro.digcomp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import loan.LoanUi
import velvitro.reader.record.model.dao.Record
import velvitro.reader_kotlin.download.DownloadError
import velvitro.reader_kotlin.download.DownloadState
import download.DownloadType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BookshelfViewModel(
    private val downloadRecord: DownloadRecordUseCase,
    private val saveFreeRecord: SaveFreeRecordUseCase,
    private val mapperToRecordJava: (RecordBook) -> Record,
) : KoinComponent {
    sealed class ViewState {
        object Loading : ViewState()
        class Content(val isEmpty: Boolean) : ViewState()
    }

    private val _showErrorDialog = MutableLiveData<Event<Int>>()

    private val _hideProgressDialog = MutableLiveData<Event<Boolean>>()

    private val _showToastMessage = MutableLiveData<Event<Int>>()

    private var isLayoutAccessibleEnabled: Boolean = false

    val adapter: BookshelfAdapter by inject()

    private val analyticsTracker: AnalyticsTracker by inject()

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Loading)

    private val _showProgressDialog = MutableLiveData<Event<Int>>()

    private class DownloadFreeCollector(
        private val model: BookshelfViewModel,
        private val record: Record,
    ) : FlowCollector<Boolean> {
        // Only a false value triggers the save and download; a true value is ignored.
        override suspend fun emit(value: Boolean) {
            if (!value) {
                model.saveFreeRecord
                    .execute(ModelMappers.toRecordInfoFromSync(ModelMappers.toSyncRecordFromRecord(record)))
                // The download starts one second after the free record is saved, in the same
                // coroutine, so the save call has returned before the download call is made.
                delay(1000)
                model.downloadRecord.execute(record.fullRecordId)
            }
        }
    }

    private val _showReviewFragment = MutableLiveData<Event<Record>>()

    private val downloadFailure = ArrayList<String>()

    private fun checkAutomaticallyDownloadBySettings(
        list: List<LoanUi>,
        isConnectedToWifi: Boolean,
        downloadType: DownloadType,
    ) {
        // Each step is gated: the loan must be unselected, readable and not free, its state Idle
        // or Error, the device on Wi-Fi, and the setting ALWAYS or LIMIT_SIZE; any other
        // combination skips that loan without a download request.
        CoroutineScope(Dispatchers.Main).launch {
            list.forEach { loanUi ->
                if (!loanUi.isSelected) {
                    // A loan with no format can't be classified as readable or free, so it is
                    // skipped.
                    val format = loanUi.format ?: return@forEach
                    if (format.isReadable && !format.isFree) {
                        val downloadState: DownloadState = loanUi.downloadStateUi
                        if (downloadState is DownloadState.Idle || downloadState is DownloadState.Error) {
                            if (isConnectedToWifi) {
                                if (downloadType == DownloadType.ALWAYS || downloadType == DownloadType.LIMIT_SIZE) {
                                    // The 500 ms pause runs before every qualifying loan, so ten
                                    // eligible loans issue their download requests about five
                                    // seconds apart on the main dispatcher.
                                    delay(500)
                                    downloadRecord.execute(loanUi.uniqueKey)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private class DeleteDownloadedFilesStart(
        private val model: BookshelfViewModel,
    ) : suspend (FlowCollector<Boolean>) -> Unit {
        /**
         * Runs when the deletion flow starts, before any value is emitted, so the spinner is up
         * before the result arrives.
         */
        override suspend fun invoke(collector: FlowCollector<Boolean>) {
            model._showProgressDialog.value = Event(R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL)
        }
    }

    private class DeleteDownloadedFilesError(
        private val model: BookshelfViewModel,
    ) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
        /**
         * Any failure hides the progress dialog and shows a generic error, whatever the cause.
         */
        override suspend fun invoke(collector: FlowCollector<Boolean>, cause: Throwable) {
            model._hideProgressDialog.value = Event(true)
            model._showErrorDialog.value = Event(R.string.REUSABLE_KEY_GENERIC_ERROR)
        }
    }

    private class DeleteDownloadedFilesCollector(
        private val loan: LoanUi,
        private val model: BookshelfViewModel,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // A false value leaves the progress dialog showing; only success or the error handler
            // hides it.
            if (value) {
                // The format is asserted non-null here; a loan with a null format would throw at
                // this point when a deletion succeeds.
                if (loan.format!!.isFree) {
                    // A free loan is taken off the shelf entirely, while a non-free loan stays
                    // listed and is reset to Idle so it can be downloaded again.
                    model.adapter.removeLoan(loan)
                    if (model.adapter.isEmpty) {
                        model._viewState.value = ViewState.Content(isEmpty = true)
                    }
                } else {
                    loan.downloadStateUi = DownloadState.Idle
                    model.adapter.replaceLoan(loan, loan)
                }
                model._hideProgressDialog.value = Event(true)
                // This sets the view state again after the free-loan branch, so the final value
                // always reflects whether the adapter is empty after the change.
                model._viewState.value = ViewState.Content(isEmpty = model.adapter.isEmpty)
                model._showToastMessage.value = Event(R.string.BOOKSHELF_TOAST_FILE_DELETED)
            }
        }
    }

    /**
     * Annotation sync results and failures are both discarded.
     */
    private object SyncAnnotationsCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) = Unit
    }

    private class SyncAnnotationsErrorHandler : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
        override suspend fun invoke(collector: FlowCollector<Boolean>, cause: Throwable) = Unit
    }

    private class ReviewRecordCollector(
        private val model: BookshelfViewModel,
    ) : FlowCollector<RecordBook> {
        override suspend fun emit(value: RecordBook) {
            // The review screen is not shown while the accessible layout is enabled.
            if (!model.isLayoutAccessibleEnabled) {
                model._showReviewFragment.value = Event(model.mapperToRecordJava(value))
            }
        }
    }

    private class DownloadStateCollector(
        private val model: BookshelfViewModel,
    ) : FlowCollector<DownloadState> {
        override suspend fun emit(value: DownloadState) {
            when (value) {
                is DownloadState.Idle -> Unit
                is DownloadState.Loading -> {
                    model.adapter.updateLoanState(value.fullRecordId, value)
                }
                is DownloadState.Downloading -> {
                    model.adapter.updateLoanProgress(value.fullRecordId, value.progress)
                }
                is DownloadState.Done -> {
                    model.adapter.updateLoanState(value.fullRecordId, value)
                }
                is DownloadState.Error -> {
                    // The 500 ms pause comes before the error state reaches the adapter, so each
                    // error is applied half a second after it is collected.
                    delay(500)
                    model.adapter.updateLoanState(value.fullRecordId, value)
                    // Connectivity errors are collected instead of being shown to the user
                    if (value.error.contains("PROTOCOL_ERROR") ||
                        value.error.contains("Unable to resolve host") ||
                        value.error.contains("connection abort") ||
                        value.error.contains("A network error has occurred")
                    ) {
                        // Ids are appended without a duplicate check, so a record that fails
                        // repeatedly appears once per failure.
                        model.downloadFailure.add(value.fullRecordId)
                    } else {
                        // Among errors that don't match a connectivity message, only
                        // NotEnoughSpace opens a dialog; the rest only update the loan state.
                        if (value.typeError == DownloadError.NotEnoughSpace) {
                            model._showErrorDialog.value = Event(R.string.BOOKSHELF_NOT_ENOUGH_SPACE)
                        }
                    }
                }
                is DownloadState.Cancelled -> {
                    model.adapter.updateLoanState(value.fullRecordId, value)
                }
                is DownloadState.Cancelling -> Unit
            }
        }
    }
}
