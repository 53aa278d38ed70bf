/*
 * Drives the reading-history screen by paging the patron's history records into a HistoryAdapter,
 * attaching consumption time and progress to each record, and choosing the action button for each
 * row. Callbacks wired into the adapter in init send clicks back here. Each click becomes a flow
 * (open a loan, borrow, hold, download a certificate, export), and the outcome lands in the single
 * _viewState StateFlow or in one of the LiveData Event streams. Paging rests on nextPage and
 * loadMore: loadData advances them only after a page is collected, and reloadAllData resets them.
 * getStatusButton reads listHolds whenever rows are built, so holds stored beforehand decide which
 * rows show the already-on-hold button. The screen returns the state to Normal through
 * onErrorShown, onNavigationDone or initUiState.
 */
package velvitro.reader_kotlin.ui.history.viewmodels

import checkouts.history.HistoryAdapter
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.ScreenType
import analytics3.AnalyticsTracker
import animation.CustomAnimator
import app.certificates.CertificateDownloader
import app.config.AccountType
import app.quanerel.LoanRecord
import app.quanerel.StreamState as OpenRecordErrorType
import app.common.Event
import app.history.UiRecordHistory
import app.library.model.Hold
import app.mapping.toSearchResultUi
import app.model.layout.ColumnInfo
import app.records.usecase.FetchRecordsUseCase
import app.repository.LocalFileDataSource
import app.usecase.GetConfigUseCase
import app.usecase.GetItemsPageUseCase
import app.usecase.GetSearchResultsUseCase
import dispatchers.UiDispatcher
import es.velvitro.digcomp.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import bookshelf.usecases.GetRecordUseCase
import bookshelf.usecases.GetUrlLearningAssociatedUseCase
import velvitro.reader.domain.bookshelf.OpenRecordError
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.utils.widgets.ButtonView
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import app.library.model.RecordHistory
import kotlin.jvm.internal.Ref
import search.usecase.FileTypeUseCase
import search.usecase.PagedListUseCase
import search.usecase.PathUseCase
import search.usecase.RecordCountUseCase
import search.usecase.RecordUseCase
import search.usecase.ScoreUseCase

/**
 * Most collaborators arrive through the constructor, and two more are resolved through Koin
 * because the class is a KoinComponent.
 */
class HistoryViewModel(
    uiDispatcher: UiDispatcher,
    private val analyticsTracker: AnalyticsTracker,
    private val pagedListUseCase: PagedListUseCase,
    private val recordCountUseCase: RecordCountUseCase,
    private val scoreUseCase: ScoreUseCase,
    private val getSearchResultsUseCase: GetSearchResultsUseCase,
    private val recordUseCase: RecordUseCase,
    private val getConfigUseCase: GetConfigUseCase,
    internal val certificateDownloader: CertificateDownloader,
    private val fetchRecordsUseCase: FetchRecordsUseCase,
    private val getItemsPageUseCase: GetItemsPageUseCase,
    private val getRecordUseCase: GetRecordUseCase,
    private val pathUseCase: PathUseCase,
    private val fileTypeUseCase: FileTypeUseCase
) : ScopedViewModel(uiDispatcher), KoinComponent {

    /**
     * Koin's inject() delegate is lazy, so these two are looked up only on first use, not when the
     * view model is built.
     */
    private val getUrlLearningAssociatedUseCase: GetUrlLearningAssociatedUseCase by inject()
    private val localFileDataSource: LocalFileDataSource by inject()

    /**
     * The view model owns the adapter, so the row list and its callbacks live as long as the view
     * model does.
     */
    val adapter = HistoryAdapter()
    val customAnimator = CustomAnimator()

    /**
     * Internal rather than private, so code in the same module can write the state directly.
     */
    internal val _viewState = MutableStateFlow<UiState>(UiState.Normal)
    val viewState: StateFlow<UiState> = _viewState

    private val _menuActionState = MutableStateFlow(MenuActionState())
    val menuActionState: StateFlow<MenuActionState> = _menuActionState

    /**
     * The Boolean travels with the row; the item click listener in init always sends true.
     */
    private val _navigateEvent = MutableLiveData<Pair<Event<UiRecordHistory>, Boolean>>()
    val navigateEvent: LiveData<Pair<Event<UiRecordHistory>, Boolean>> = _navigateEvent
    private val _showMenuItem = MutableLiveData<Event<UiRecordHistory>>()
    val showMenuItem: LiveData<Event<UiRecordHistory>> = _showMenuItem
    private val _navigateToSearch = MutableLiveData<Event<SearchResultUi>>()
    val navigateToSearch: LiveData<Event<SearchResultUi>> = _navigateToSearch
    private val _showExportHistoryEnabled = MutableLiveData<Event<Boolean>>()
    val showExportHistoryEnabled: LiveData<Event<Boolean>> = _showExportHistoryEnabled
    private val _showOLEWarning = MutableLiveData<Event<Boolean>>()
    val showOLEWarning: LiveData<Event<Boolean>> = _showOLEWarning

    /** Holds still waiting for a copy: their records show the already-on-hold button. */
    internal var listHolds: List<Hold> = listOf()

    /** Consumption time of each record id since the given start time. */
    internal val getConsumptionTime: (List<String>, Long) -> Flow<HashMap<String, Long>> =
        recordCountUseCase::getRecordCounts
    /**
     * Scores are fetched by start index and limit through scoreUseCase.
     */
    internal val getHistoryProgress = HistoryProgress()

    /**
     * The Context comes from Koin each time it is asked for, and is only used here to read string
     * resources and icons.
     */
    internal fun getContext(): Context = get()
    private fun getConfiguration() = getConfigUseCase.getConfig()

    /**
     * Index of the next page to request, counted from 0. It rises by one only after a page has
     * been collected.
     */
    internal var nextPage = 0
    /**
     * Turns false once a page comes back shorter than the requested size; it stops the item-moved
     * listener and the non-retry path of loadData.
     */
    private var loadMore = true

    init {
        adapter.setItemClickListener { _navigateEvent.value = Pair(Event(it), true) }
        // Scrolling past items asks for the next page without retry, so the guard in loadData
        // still drops duplicate requests made while a page is loading.
        adapter.setItemMovedListener { if (loadMore) loadData(withRetry = false) }
        adapter.setOptionsAction { _showMenuItem.value = Event(it) }
        // The main action and the download action both go through onAccessButtonClick, so the
        // row's status button alone decides what happens.
        adapter.setMainAction { onAccessButtonClick(it) }
        adapter.setDownloadAction { onAccessButtonClick(it) }
        adapter.setShareAction { _menuActionState.value = MenuActionState(sharingItem = it) }
        // The adapter's remove callback is routed to the certificate download.
        adapter.setRemoveAction { downloadCertificate(it) }
    }

    /**
     * Loads the page nextPage: the records, then their consumption time and their progress, then
     * one adapter update. withRetry reloads even while a page is loading or paging has stopped.
     */
    fun loadData(withRetry: Boolean, pageSize: Int = PaginationRecyclerView.PAGE_SIZE) {
        viewModelScope.launch {
            // Nothing more to load, or a page is already being loaded
            if (!withRetry && (!loadMore || _viewState.value == UiState.Loading)) {
                // Once paging has stopped, the call re-emits Content with isEmptyData taken from
                // the adapter; an empty adapter gives Content(true, true).
                if (_viewState.value != UiState.Loading) _viewState.value = UiState.Content(true, adapter.itemCount == 0)
                return@launch
            }

            // These mutable holders let the chained stages store the page's records and the
            // consumption-time map for the final collect to read. They start empty, so a stage
            // that stores nothing yields no rows.
            val recordItems = Ref.ObjectRef<List<RecordHistory>>().apply { element = listOf() }
            val progressMap = Ref.ObjectRef<HashMap<String, Long>>().apply { element = HashMap() }

            // nextPage is read when the coroutine runs, so two calls made before either finishes
            // would both ask for the same page.
            val data = pagedListUseCase.getPage(nextPage, pageSize)

            // flatMapConcat runs the stages one after another for each emission: the records
            // stage, then the progress stage. The last stage's map of record id to percentage is
            // what collect receives.
            data
                .flatMapConcat { records ->
                    LoadDataItemsFlow(recordItems, this@HistoryViewModel).invoke(records)
                }
                .flatMapConcat { progress ->
                    LoadDataProgressFlow(progressMap, this@HistoryViewModel, pageSize).invoke(progress)
                }
                .onStart {
                    // onStart runs before the page flow is collected.
                    LoadDataFinished(this@HistoryViewModel).invokeSuspend()
                }
                .catch {
                    // catch sees only upstream failures, from the page or either stage; an
                    // exception thrown inside collect below is not handled here.
                    LoadDataFailed(this@HistoryViewModel).invokeSuspend(it)
                }
                .collect {
                    // Each row takes its consumption time from progressMap (0 when missing) and
                    // its percentage from the emitted map (null when missing), then gets a button
                    // from getStatusButton.
                    adapter.setItems(nextPage, adapter.itemCount, recordItems.element.map { record ->
                        record.toUiRecordHistory(
                            progress = progressMap.element[record.recordId],
                            percentage = it[record.recordId]
                        ).copy(statusButton = getStatusButton(record))
                    })
                    _viewState.value = UiState.Content(true, adapter.itemCount == 0)
                    // With pageSize 20, a page of 20 records keeps paging on, while a page of 7
                    // marks the end.
                    loadMore = pageSize == recordItems.element.size
                    // Because the increment comes after the rows are added, a failed page leaves
                    // nextPage unchanged, and a retry asks for the same page again.
                    nextPage += 1
                }
        }
    }

    fun isReadyToLoadMore() = loadMore

    fun loadDataIfNeeded(latestVisibleItemIndex: Int, pageSize: Int) {
        viewModelScope.launch {
            // This loads when the last visible index reaches the last row. With 20 items, index 19
            // triggers a load; with an empty adapter, every index is at least -1, so it always
            // loads.
            if (latestVisibleItemIndex >= adapter.itemCount - 1) {
                loadData(false, pageSize)
            }
        }
    }


    private val _showQuestionDataMobileStreaming: MutableLiveData<Event<String>> = MutableLiveData()
    val showQuestionDataMobileStreaming: LiveData<Event<String>> = _showQuestionDataMobileStreaming

    fun onExportHistorySelected(fileType: FileType) {
        viewModelScope.launch {
            // The extension ("xlsx" or "pdf") is checked, and the emitted Boolean becomes the
            // export result state.
            fileTypeUseCase.checkFileType(fileType.extension)
                .onStart {
                    onExportHistoryStart()
                }.catch {
                    onExportHistoryError(it)
                }.collect {
                    _viewState.value = UiState.ActionExportHistory(it)
                }
        }
    }

    /**
     * Opens the loan of recordId; checkMobileData asks first when it would stream over mobile
     * data (false once the user has agreed).
     */
    fun openLoan(recordId: String, checkMobileData: Boolean = true) {
        viewModelScope.launch {
            // checkMobileData is passed through to the record lookup. A refusal surfaces as an
            // OpenRecordError with an Idle type.
            getRecordUseCase.loadRecordFlow(recordId, checkMobileData)
                .onStart {
                    _viewState.value = UiState.Loading
                }.catch { error ->
                    if (error is OpenRecordError) {
                        when (error.openRecordType) {
                            // Stopped streaming is reported as having no internet for streaming.
                            OpenRecordErrorType.Stopped -> {
                                val errorMsg = getContext().getString(R.string.ERROR_NO_INTERNET_NO_STREAMING)
                                _viewState.value = UiState.Failure(errorMsg)
                            }
                            OpenRecordErrorType.Idle -> {
                                // The loading indicator is cleared first, then the screen is asked
                                // to confirm mobile data for this record id.
                                _viewState.value = UiState.Normal
                                _showQuestionDataMobileStreaming.value = Event(recordId)
                            }
                            is OpenRecordErrorType.StreamIsBlank -> {
                                // A null configuration counts as the feature being off, because
                                // the nullable value is compared with true.
                                if (getConfiguration()?.showExperiencesFeatures == true) {
                                    // The cast is repeated because the error type is a property
                                    // read, so the smart cast from the when branch does not carry over.
                                    openURLLearning((error.openRecordType as OpenRecordErrorType.StreamIsBlank).loanRecord)
                                } else {
                                    _viewState.value = UiState.ActionOpenRecord(
                                        Event((error.openRecordType as OpenRecordErrorType.StreamIsBlank).loanRecord)
                                    )
                                }
                            }
                            else -> {
                                // Any other OpenRecordError type gets the generic could-not-open
                                // message.
                                val errorMsg = getContext().getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                                _viewState.value = UiState.Failure(errorMsg)
                            }
                        }
                    } else if (isConnectionAvailable()) {
                        // For errors that are not OpenRecordError, the message depends on whether
                        // a connection is available: the generic open error if one is, the
                        // no-internet streaming error if not.
                        val errorMsg = getContext().getString(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                        _viewState.value = UiState.Failure(errorMsg)
                    } else {
                        val errorMsg = getContext().getString(R.string.ERROR_NO_INTERNET_NO_STREAMING)
                        _viewState.value = UiState.Failure(errorMsg)
                    }
                }.collect { record ->
                    if (getConfiguration()?.showExperiencesFeatures == true && record.isLearningExperience) {
                        openURLLearning(record)
                    } else {
                        _viewState.value = UiState.ActionOpenRecord(Event(record))
                    }
                }
        }
    }

    /**
     * A record with a learning experience behind it leads to the experience (after the OLE warning
     * when the library asks for it); one without opens as a normal loan.
     */
    suspend fun openURLLearning(record: LoanRecord) {
        // This is a suspend function, so it runs inside the caller's coroutine, such as openLoan's
        // collect or catch.
        getUrlLearningAssociatedUseCase.buildLearningUrlFlow(record.recordId, record.downloadUrl)
            .onStart {
                _viewState.value = UiState.Loading
            }.catch {
                // If the URL lookup fails, the Loading state is reset first, and then the record
                // falls back to being opened as a normal loan.
                _viewState.value = UiState.Normal
                _viewState.value = UiState.ActionOpenRecord(Event(record))
            }.collect { url ->
                if (url == null) {
                    // With no learning URL, the record opens as a normal loan.
                    _viewState.value = UiState.ActionOpenRecord(Event(record))
                } else if (getConfiguration()?.showOLEwarning == true) {
                    // The warning is shown in place of navigating; the URL is not kept here, and
                    // accessExperience sets NavigationExperience later.
                    _viewState.value = UiState.Normal
                    _showOLEWarning.value = Event(true)
                } else {
                    accessExperience()
                }
            }
    }

    private fun onExportHistoryStart() {
        _viewState.value = UiState.Loading
    }

    private fun onExportHistoryError(error: Throwable) {
        val errorMsg = getContext().getString(R.string.REUSABLE_KEY_GENERIC_ERROR)
        _viewState.value = UiState.Failure(errorMsg)
    }

    fun accessExperience() {
        _viewState.value = UiState.NavigationExperience
    }

    /** Reloads from the first page, after the patron's waiting holds (they set the buttons). */
    fun reloadAllData() {
        // Both paging fields are reset before the launch, so a loadData call that arrives
        // afterwards starts from page 0 with paging enabled.
        nextPage = 0
        loadMore = true
        launch {
            getItemsPageUseCase.getItemsPage(0, PaginationRecyclerView.PAGE_SIZE)
                .onStart { LoadAllDataStart(this@HistoryViewModel).invokeSuspend() }
                .catch { LoadAllDataError(this@HistoryViewModel).invokeSuspend() }
                .collect(WaitingHoldsCollector(this@HistoryViewModel))
        }
    }

    fun reloadDataIfEmpty() {
        if (adapter.itemCount == 0) reloadAllData()
    }

    fun checkHistoryExportEnabled() {
        // A missing configuration disables the export.
        _showExportHistoryEnabled.value = Event(getConfiguration()?.enableUserHistoryExport == true)
    }

    /**
     * A missing configuration or customer type gives false.
     */
    fun isCorporate() =
        getConfiguration()?.customerTypeData?.dbValue == AccountType.CORPORATE.toString()

    fun setItemSize(columnInfo: ColumnInfo) {
        adapter.setColumnInfo(columnInfo)
    }

    fun getCatalogInfoUrl(record: UiRecordHistory): String =
        localFileDataSource.buildBookUrl(record.title, record.recordId)

    fun itemShared() {
        // Clears the pending share after the screen has handled it, and keeps the download flag.
        _menuActionState.value = _menuActionState.value.copy(sharingItem = null)
    }

    fun downloadNotified() {
        // Clears the download flag and keeps any pending share.
        _menuActionState.value = _menuActionState.value.copy(isDownloading = false)
    }

    /** Options of a record's menu: 0 its action, 1 share, 2 the certificate (when it has one). */
    fun getMenuOptions(record: UiRecordHistory): ArrayList<Option> {
        val options = arrayListOf<Option>()
        record.statusButton?.let {
            // The first option's label depends on both the button type and the record's format,
            // and its icon comes from the format.
            options.add(Option(0, it.getStringResId(it.value, record.bookInfoFormat), record.bookInfoFormat.getIconRes(getContext())))
        }
        options.add(Option(1, R.string.SHARE_BOOK_SOCIAL_NETWORKS, R.drawable.i_share_24))
        if (record.urlCertificate.isNotEmpty()) {
            options.add(Option(2, R.string.BUTTON_DOWNLOAD_CERTIFICATE, R.drawable.i_download_24))
        }
        return options
    }

    /** The record's button: open a current loan, borrow, place a hold, or see the hold. */
    fun onAccessButtonClick(record: UiRecordHistory) {
        when (record.statusButton) {
            // VISUALIZE is set both for open loans and for learning experiences; both go through
            // openLoan with the mobile-data check on.
            ButtonView.ButtonType.VISUALIZE -> openLoan(record.recordId)
            ButtonView.ButtonType.LOAN -> launch {
                analyticsTracker.trackEvent("EVENT_HISTORY_LOAN")
                // The borrow is tracked first, then the search-results lookup is run for this
                // history screen's register type.
                getSearchResultsUseCase.getSearchResults(
                    record.recordId, record.issueDate, record.rssRhId, ScreenType.USER_HISTORY_SCREEN.typeRegister
                ).onStart { CheckoutLoanSuccess(this@HistoryViewModel).invokeSuspend() }
                    .catch { CheckoutLoanError(this@HistoryViewModel).invokeSuspend(it) }
                    .collect(CheckoutLoanCollector(this@HistoryViewModel))
            }
            ButtonView.ButtonType.HOLD -> launch {
                analyticsTracker.trackEvent("EVENT_HISTORY_HOLD")
                // On success the screen goes to the hold screen. On failure it shows Content
                // carrying the error's localized message.
                recordUseCase.getRecord(record.recordId, record.issueDate, ScreenType.USER_HISTORY_SCREEN.typeRegister)
                    .onStart { _viewState.value = UiState.Loading }
                    .catch { _viewState.value = UiState.Content(errorMessage = it.localizedMessage) }
                    .collect { _viewState.value = UiState.NavigationHold }
            }
            // An existing hold goes straight to the hold screen without a request.
            ButtonView.ButtonType.ALREADY_HOLD -> _viewState.value = UiState.NavigationHold
            else -> {}
        }
    }

    fun downloadCertificate(record: UiRecordHistory) {
        // isDownloading is set before the launch so the screen can show progress at once;
        // downloadNotified clears it.
        _menuActionState.value = _menuActionState.value.copy(isDownloading = true)
        launch {
            pathUseCase.resolvePath(record.urlCertificate)
                .catch { DownloadCertificateError(this@HistoryViewModel).invokeSuspend(it) }
                .collect(DownloadCertificateCollector(this@HistoryViewModel, record))
        }
    }

    /** Shows the empty-search results, the call to action of an empty history. */
    fun sendRequestSearch() = launch {
        // Both outcomes keep isEmptyData true, because the search is only offered when the history
        // is empty.
        fetchRecordsUseCase.getRecords(PaginationRecyclerView.PAGE_SIZE)
            .onStart { _viewState.value = UiState.Loading }
            .catch { _viewState.value = UiState.Content(isEmptyData = true) }
            .collect {
                _navigateToSearch.value = Event(it.toSearchResultUi())
                _viewState.value = UiState.Content(isSuccess = true, isEmptyData = true)
            }
    }

    /**
     * onErrorShown, onNavigationDone and initUiState all return the state to Normal, so a failure
     * or navigation state is acted on once.
     */
    fun onErrorShown() {
        _viewState.value = UiState.Normal
    }

    fun onNavigationDone() {
        _viewState.value = UiState.Normal
    }

    fun initUiState() {
        _viewState.value = UiState.Normal
    }

    /**
     * The button a history row shows: its loan is open now, a hold is waiting, a copy is free, or
     * a hold can be placed; none when the record is no longer in the catalog.
     */
    private fun getStatusButton(record: RecordHistory): ButtonView.ButtonType? {
        // Records without availability data get no button, and getMenuOptions then leaves out the
        // action option.
        val availability = record.availability ?: return null
        // The branches are checked in order. A record with a checkout id and a waiting hold shows
        // VISUALIZE. A held record with 3 free copies shows ALREADY_HOLD. A record with 0 free
        // copies and no hold shows HOLD.
        return when {
            !availability.checkoutId.isNullOrEmpty() || record.learningExperience == true -> ButtonView.ButtonType.VISUALIZE
            listHolds.any { it.recordId == record.recordId } -> ButtonView.ButtonType.ALREADY_HOLD
            availability.availableCopies > 0 -> ButtonView.ButtonType.LOAN
            else -> ButtonView.ButtonType.HOLD
        }
    }

    /**
     * Null text fields become empty strings. The format prefers iconId over format, and the
     * percentage is truncated to an Int, so 42.9 becomes 42.
     */
    private fun RecordHistory.toUiRecordHistory(progress: Long?, percentage: Float?) = UiRecordHistory(
        recordId = recordId.orEmpty(),
        title = title.orEmpty(),
        cover = cover.orEmpty(),
        bookInfoFormat = BookInfoFormat(iconId ?: format),
        author = author.orEmpty(),
        startTime = startTime,
        endTime = endTime,
        issueDate = issueDate.orEmpty(),
        rssRhId = rssRhId.orEmpty(),
        type = type.orEmpty(),
        availability = availability,
        urlCertificate = urlCertificate,
        consumptionTime = progress ?: 0L,
        progress = percentage?.toInt(),
        container = container,
        containerData = containerData,
        learningExperience = learningExperience
    )

    /** Progress of the history's records, by record id, for a page of them. */
    inner class HistoryProgress {
        // It is an inner class so that it can reach the view model's scoreUseCase.
        operator fun invoke(start: Int, limit: Int): Flow<HashMap<String, Float>> =
            scoreUseCase.getScores(start, limit)
    }

    /**
     * Each export type carries the file extension that is sent to the file-type check.
     */
    enum class FileType(val extension: String) { EXCEL("xlsx"), PDF("pdf") }

    /**
     * A non-null sharingItem asks the screen to share that row, and isDownloading marks a
     * certificate download in progress.
     */
    data class MenuActionState(val sharingItem: UiRecordHistory? = null, val isDownloading: Boolean = false)

    /**
     * The single state the screen renders. Action and Navigation values stay in place until the
     * screen resets them through onNavigationDone or onErrorShown.
     */
    sealed class UiState {
        object Normal : UiState()
        object Loading : UiState()
        object PaginationLoading : UiState()
        /**
         * Content covers both a loaded page and a failed hold request; the failure case carries
         * errorMessage.
         */
        data class Content(
            val isSuccess: Boolean = false,
            val isEmptyData: Boolean = false,
            val errorMessage: String? = null
        ) : UiState()
        data class Failure(val message: String) : UiState()
        data class ActionOpenRecord(val loanRecord: Event<LoanRecord>) : UiState()
        data class ActionExportHistory(val isSuccess: Boolean) : UiState()
        object NavigationLibrary : UiState()
        object NavigationHold : UiState()
        object NavigationExperience : UiState()
    }


}
