package velvitro.reader_kotlin.ui.history.viewmodels

import adapters.BooksAdapter
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.quanerel.LoanRecord
import bookshelf.OpenRecordErrorType
import app.common.Event
import app.config.AppConfiguration
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import bookshelf.usecases.GetUrlLearningAssociatedUseCase
import mappers.toCatalogItem
import velvitro.reader.domain.bookshelf.OpenRecordError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.library.model.RecordHistory

/**
 * Screen state for the paged history list, plus opening loans and exporting the history. Every
 * step reports its progress through _viewState.
 */
class HistoryViewModel(
    getContext: () -> Context,
    getConfiguration: () -> AppConfiguration?,
    isConnectionAvailable: () -> Boolean,
    isStreamingConnectionAvailable: () -> Boolean,
    val adapter: BooksAdapter,
    private val getHistoryList: GetHistoryList,
    private val getRecordDownloadProgress: GetRecordDownloadProgress,
    private val openRecord: OpenRecord,
    private val openCloudRecord: OpenCloudRecord,
    private val exportLoansToCalendar: ExportLoansToCalendar,
    private val actionOnDownloadFailureCases: ActionOnDownloadFailureCases
) : BaseDownloadViewModel(
    getContext,
    getConfiguration,
    isConnectionAvailable,
    isStreamingConnectionAvailable
), KoinComponent {

    private val getUrlLearningAssociatedUseCase: GetUrlLearningAssociatedUseCase by inject()

    private var nextPage = 0
    private var loadMore = true

    fun loadData(reloadFullList: Boolean, pageSize: Int) {
        viewModelScope.launch {
            // Nothing more to load, or a page is already being loaded
            if (!reloadFullList && (!loadMore || _viewState.value == UiState.Loading)) {
                _viewState.value = UiState.Content(true, adapter.itemCount == 0)
                return@launch
            }

            // These are filled by the earlier flow steps so the final collect can combine records,
            // their progress and their percentages in one adapter update.
            var recordItems: List<RecordHistory> = listOf()
            var progressMap: HashMap<String, Long> = HashMap()

            val data = getHistoryList(nextPage, pageSize)

            data
                .flatMapConcat { records ->
                    recordItems = records
                    getRecordDownloadProgress.getItemsDownloadProgress(records)
                }
                .flatMapConcat { progress ->
                    progressMap = progress
                    getRecordDownloadProgress.getItemsDownloadPercentage(progress, pageSize)
                }
                .onStart {
                    // Setting Loading here is what the guard at the top of loadData checks, so a
                    // second scroll-triggered call is dropped while this page is in flight.
                    _viewState.value = UiState.Loading
                }
                .catch {
                    _viewState.value = UiState.FailureFinish(
                        getContext().getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
                    )
                }
                .collect {
                    // Items are placed for page nextPage, starting at the current item count, so
                    // each page is appended after what is already shown.
                    adapter.setItems(nextPage, adapter.itemCount, recordItems.map { record ->
                        record.toCatalogItem(
                            progress = progressMap[record.recordId],
                            percentage = it[record.recordId]
                        ).copy(statusButton = getStatusButton(record))
                    })
                    _viewState.value = UiState.Content(true, adapter.itemCount == 0)
                    // A page shorter than pageSize, including an empty one, is taken as the last
                    // page and stops further paging. A full page keeps paging on, even if no
                    // records are left on the server.
                    loadMore = pageSize == recordItems.size
                    nextPage += 1
                }
        }
    }

    fun isReadyToLoadMore() = loadMore

    /**
     * Loads the next page only when the last visible index reaches the adapter's latest item. The
     * usual guards in loadData still apply.
     */
    fun loadDataIfNeeded(latestVisibleItemIndex: Int, pageSize: Int) {
        viewModelScope.launch {
            if (adapter.isShowingLatestItem(latestVisibleItemIndex)) {
                loadData(false, pageSize)
            }
        }
    }


    override fun getEvents(): MutableList<ActionEvent> = mutableListOf(
        ActionExportHistory,
        ActionOpenRecord()
    )


    private val _showQuestionDataMobileStreaming: MutableLiveData<Event<String>> = MutableLiveData()
    val showQuestionDataMobileStreaming: LiveData<Event<String>> = _showQuestionDataMobileStreaming

    fun onExportHistorySelected() {
        viewModelScope.launch {
            exportLoansToCalendar()
                .onStart {
                    onExportHistoryStart()
                }.catch {
                    onExportHistoryError(it)
                }.collect {
                    _viewState.value = UiState.ActionExportHistory(it)
                }
        }
    }

    fun userConfirmOpeningRecord(isFromOutside: Boolean) {
        viewModelScope.launch {
            // Runs the follow-up for a record the user agreed to open after a download or
            // streaming prompt.
            actionOnDownloadFailureCases(isFromOutside)
        }

    }

    fun openLoan(recordId: String) {
        viewModelScope.launch {
            openRecord(recordId)
                .onStart {
                    _viewState.value = UiState.Loading
                }.catch { error ->
                    if (error is OpenRecordError) {
                        when (error.type) {
                            OpenRecordErrorType.NoConnection -> {
                                val errorMsg = getContext().getString(R.string.ERROR_NO_INTERNET_NO_STREAMING)
                                _viewState.value = UiState.FailureFinish(errorMsg)
                            }
                            OpenRecordErrorType.MobileDataStreaming -> {
                                // Loading is cleared before asking the user, and the question
                                // event carries the recordId so that a confirmation can act on
                                // this record.
                                _viewState.value = UiState.Idle
                                _showQuestionDataMobileStreaming.value = Event(recordId)
                            }
                            is OpenRecordErrorType.StreamIsBlank -> {
                                if (getConfiguration()?.showLearningExperience() == true) {
                                    // The cast is repeated because error.type is a property read,
                                    // so the smart cast from the when branch does not carry over.
                                    openURLLearning((error.type as OpenRecordErrorType.StreamIsBlank).record)
                                } else {
                                    _viewState.value = UiState.OpenLoan(
                                        Event((error.type as OpenRecordErrorType.StreamIsBlank).record),
                                        true
                                    )
                                }
                            }
                            else -> {
                                val errorMsg = getContext().getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                                _viewState.value = UiState.FailureFinish(errorMsg)
                            }
                        }
                    } else if (isConnectionAvailable()) {
                        val errorMsg = getContext().getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                        _viewState.value = UiState.FailureFinish(errorMsg)
                    } else {
                        val errorMsg = getContext().getString(R.string.ERROR_NO_INTERNET_NO_STREAMING)
                        _viewState.value = UiState.FailureFinish(errorMsg)
                    }
                }.collect { record ->
                    if (getConfiguration()?.showLearningExperience() == true) {
                        openURLLearning(record)
                    } else {
                        _viewState.value = UiState.OpenLoan(Event(record))
                    }
                }
        }
    }

    suspend fun openURLLearning(record: LoanRecord) {
        getUrlLearningAssociatedUseCase(record)
            .onStart {
                _viewState.value = UiState.Loading
            }.catch {
                // If the URL lookup fails, the Loading state is reset to Idle first, and then the
                // record falls back to being opened as a normal loan.
                _viewState.value = UiState.Idle
                _viewState.value = UiState.OpenLoan(Event(record))
            }.collect { url ->
                _viewState.value = UiState.UrlLearning(url)
            }
    }

    private fun onExportHistoryStart() {
        _viewState.value = UiState.Loading
    }

    private fun onExportHistoryError(error: Throwable) {
        val errorMsg = getContext().getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
        _viewState.value = UiState.FailureFinish(errorMsg)
    }


}
