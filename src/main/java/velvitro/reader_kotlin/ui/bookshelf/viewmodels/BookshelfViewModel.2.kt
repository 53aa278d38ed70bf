package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.adapter.BookshelfAdapter
import analytics3.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import animation.CustomAnimator
import app.book.BookInfoDao
import app.book.BookStreamDaoImpl
import bookshelf.GetLearningUrlUseCase
import bookshelf.usecases.GetRecordUseCase
import bookshelf.usecases.ObserveDownloadStateUseCase
import bookshelf.usecases.ObserveLoanStatusUseCase
import bookshelf.usecases.ObserveRecordUseCase
import bookshelf.usecases.ObserveRecordsUseCase
import bookshelf.usecases.ObserveUserRecordsUseCase
import velvitro.reader_kotlin.download.DownloadRecordService
import velvitro.reader_kotlin.download.DownloadState
import domain.usecase.MarkItemReadUseCase
import domain.usecase.ObserveStatusUseCase
import domain.usecase.RedeemCodeUseCase
import domain.usecase.UpdateSettingUseCase
import es.velvitro.digcomp.R
import app.common.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import loan.LoanUi
import mappers.toDomain
import mappers.toLoanRecord
import app.quanerel.LoanRecord
import app.quanerel.RecordBook
import velvitro.reader.library.model.dao.enums.BookInfoFormat
import velvitro.reader.record.model.dao.Record
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.models.Option
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import org.koin.core.component.inject
import app.mediaplayer.strategy.PlayerProvider
import usecases.LocalFileCheckUseCase
import app.usecase4.CatalogFilter
import app.records.usecase.FetchRecordsUseCase
import download.DownloadType
import app.usecase.GetConfigUseCase
import app.usecase.GetFlagFlowUseCase
import app.usecase.GetStringValueUseCase
import app.usecase.GetItemUseCase as ReturnLoanUseCase

class BookshelfViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetStringValueUseCase,
    private val getLoansRecords: ObserveRecordsUseCase,
    private val renewLoan: ObserveUserRecordsUseCase,
    val getConfiguration: GetConfigUseCase,
    private val deleteDownloadedFile: ObserveLoanStatusUseCase,
    private val returnLoan: ReturnLoanUseCase,
    val downloadRecord: RedeemCodeUseCase,
    private val getRecordUseCase: GetRecordUseCase,
    val cancelDownload: MarkItemReadUseCase,
    val saveFreeRecord: UpdateSettingUseCase,
    private val getSettingsDownloadType: BookStreamDaoImpl,
    private val getLoanByRecordId: ObserveRecordUseCase,
    private val getRecordById: CatalogFilter,
    private val isSettingsDownloadOnlyWifi: BookInfoDao,
    private val isFreeRecordDownloaded: ObserveStatusUseCase,
    private val syncAnnotations: ObserveDownloadStateUseCase,
    private val downloadRecordService: DownloadRecordService,
    private val isDeletedEnabled: Boolean,
    val playerStrategyHelper: PlayerProvider,
    val getPlayerIsRunning: LocalFileCheckUseCase,
    private val getEmptySearch: FetchRecordsUseCase,
    private val storeAllowTemporaryDataStream: GetFlagFlowUseCase

) : ScopedViewModel(uiDispatcher) {

    internal val adapter: BookshelfAdapter by inject()
    private val customAnimator = CustomAnimator()
    var openingLoan: Int = -1
    private var isAllowedData: Boolean = false

    internal val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)

    internal val _showToastMessage = MutableLiveData<Event<Int>>()
    private val showToastMessage: LiveData<Event<Int>> = _showToastMessage

    private val _showMenuItem = MutableLiveData<Event<LoanUi>>()
    private val showMenuItem: LiveData<Event<LoanUi>> = _showMenuItem

    internal val _showErrorDialog = MutableLiveData<Event<Any>>()
    private val showErrorDialog: LiveData<Event<Any>> = _showErrorDialog

    private val _showAlertDialog = MutableLiveData<Event<Any>>()
    private val showAlertDialog: LiveData<Event<Any>> = _showAlertDialog

    private val _showMsgDownloading = MutableLiveData<Event<Boolean>>()
    private val showMsgDownloading: LiveData<Event<Boolean>> = _showMsgDownloading

    private val _showMsgDownloaded = MutableLiveData<Event<Boolean>>()
    private val showMsgDownloaded: LiveData<Event<Boolean>> = _showMsgDownloaded

    internal val _showErrorRenewLoan = MutableLiveData<Event<Throwable>>()
    private val showErrorRenewLoan: LiveData<Event<Throwable>> = _showErrorRenewLoan

    internal val _showProgressDialog = MutableLiveData<Event<Int>>()
    private val showProgressDialog: LiveData<Event<Int>> = _showProgressDialog

    internal val _hideProgressDialog = MutableLiveData<Event<Boolean>>()
    private val hideProgressDialog: LiveData<Event<Boolean>> = _hideProgressDialog


    private val _showQuestionDataMobileDownload = MutableLiveData<Event<LoanUi>>()
    private val showQuestionDataMobileDownload: LiveData<Event<LoanUi>> =
        _showQuestionDataMobileDownload

    internal val _showQuestionDataMobileStreaming = MutableLiveData<Event<LoanUi>>()
    private val showQuestionDataMobileStreaming: LiveData<Event<LoanUi>> =
        _showQuestionDataMobileStreaming

    internal val _showOLEWarning = MutableLiveData<Event<Boolean>>()
    private val showOLEWarning: LiveData<Event<Boolean>> = _showOLEWarning

    private val _showReviewFragment = MutableLiveData<Event<Record>>()
    private val showReviewFragment: LiveData<Event<Record>> = _showReviewFragment

    private val analytics: AnalyticsTracker by inject()
    var downloadFailure = mutableSetOf<String>()

    internal val _navigationState = MutableStateFlow(NavigationState())
    private val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()

    init {
        initScope()
        initListenerDownloader()
        initListeners()
    }

    internal fun actionOpenRecord(
        loanRecord: LoanRecord,
        forceNubePlayer: Boolean
    ) {
        // The record is wrapped in an Event so that observers consume it once.
        _viewState.value = ViewState.ActionOpenRecord(
            loanRecord = Event(loanRecord),
            forceNubePlayer = forceNubePlayer
        )
        if (!loanRecord.isLearningExperience) {
            // Learning experiences are not moved to the front of the shelf.
            adapter.moveLoanToFront(loanRecord.storageKey)
        }
    }

    internal fun checkAutomaticallyDownloadBySettings(
        loans: List<LoanUi>
    ) {

        // The stored download type is used as an index into DownloadType.values(), so it must lie
        // between 0 and the entry count minus one or this throws.
        val downloadType = DownloadType.values()[getSettingsDownloadType.getDownloadType()]
        // True when downloads are not limited to wifi, or when the current connection is not
        // mobile.
        val isNetworkAvailable = isSettingsDownloadOnlyWifi.isWifiOnly().not() || !isMobileConnection()

        viewModelScope.launch {
            if (isNetworkAvailable && downloadType != DownloadType.NONE) {
                // Loans already in the Done state are skipped; every other loan is requested
                // again, including ones with a download still in progress.
                loans.filter { it.downloadStateUi !is DownloadState.Done }
                    .forEach { downloadRecord.execute(it.uniqueKey) }
            }
        }
    }

    internal fun getIsbnByRecordId(recordId: String): Job = launch {
        getRecordById.getRecordById(recordId)
            .collect {
                _showReviewFragment.value = Event(mapperToRecordJava(it))
            }
    }

    private fun initListenerDownloader() {
        viewModelScope.launch {
            downloadRecordService.observeDownloadStates().collect { downloadState ->
                when (downloadState) {
                    is DownloadState.NetworkError -> {
                        // retried by networkChanged once the connection is back
                        downloadFailure.add(downloadState.bookId)
                    }
                    DownloadState.NoInternet -> {
                        _showToastMessage.value = Event(R.string.ERROR_NO_INTERNET_NO_STREAMING)
                    }
                    is DownloadState.Done -> {
                        // The adapter row is changed in place before being passed on; when no row
                        // matches the id, null is passed to updateLoanDownloaded.
                        val loan = adapter.currentList.find { down ->
                            down.uniqueKey == downloadState.bookId
                        }.apply {
                            this?.downloadStateUi = DownloadState.Done(bookId = downloadState.bookId)
                        }
                        adapter.updateLoanDownloaded(loan)
                    }
                    is DownloadState.Progress -> {
                        // Same in-place update as for Done, carrying the reported progress; null
                        // is passed on when no row matches.
                        val loan = adapter.currentList.find { down ->
                            down.uniqueKey == downloadState.bookId
                        }.apply {
                            this?.downloadStateUi = DownloadState.Progress(
                                bookId = downloadState.bookId,
                                progress = downloadState.progress
                            )
                        }
                        adapter.updateLoan(loan)
                    }
                    is DownloadState.Error -> {
                        // Errors that carry an empty book id produce no toast.
                        if (downloadState.bookId.isNotEmpty()) {
                            _showToastMessage.value = Event(R.string.CATALOG_ERROR)
                        }
                    }
                    is DownloadState.Idle -> Unit
                    else -> Unit
                }
            }
        }
    }

    private fun initListeners() {
        adapter.onItemClick = { uiLoan: LoanUi ->
            analytics.track("THREE_DOTS_MENU_BUTTON")
            _showMenuItem.value = Event(uiLoan)
        }
        adapter.onRenewClick = { it: LoanUi -> renewLoan(it) }
        adapter.onReadClick = { it: LoanUi ->
            it.format?.let { format ->
                when {
                    format.isEbook -> analytics.track("EVENT_DOWNLOAD_EBOOK")
                    format.isVideo -> analytics.track("EVENT_DOWNLOAD_VIDEO")
                    format.isAudio -> analytics.track("EVENT_DOWNLOAD_AUDIO")
                }
            }
            launchDownload(it)
        }
        adapter.onDownloadClick = { uiLoan: LoanUi ->
            if (openingLoan != uiLoan.id) {
                isAllowedData = false
                openingLoan = uiLoan.id
                openLoan(uiLoan, darkMode = true)
            }
        }
        adapter.onCancelDownload = { uiLoan: LoanUi ->
            analytics.track("EVENT_CANCEL_DOWNLOAD")
            viewModelScope.launch {
                cancelDownload(uiLoan)
            }
        }
    }

    private fun isDeleteEnable(loan: LoanUi): Boolean {
        var visibility = false
        // The delete option needs a finished download and a known format; it then depends on the
        // isDeletedEnabled flag or on a document-like format.
        if (loan.downloadStateUi is DownloadState.Done && loan.format != null) {
            visibility = isDeletedEnabled || loan.format!!.isDocumentLike
        }
        return visibility
    }

    private fun isReturnable(loan: LoanUi): Boolean {
        val appConfig = getConfiguration.getConfig()
        // A missing config hides the return option.
        return appConfig != null && (appConfig.isShowReturnLoanButton && loan.isReturnable)
    }

    /**
     * With no connection an error dialog is shown. On mobile data the user is asked first, unless
     * showAlertMobile is false or null, as it is for relaunchDownload after the user has agreed.
     */
    private fun launchDownload(loan: LoanUi, showAlertMobile: Boolean? = true) {
        if (isConnectionAvailable()) {
            if (showAlertMobile == true && isMobileConnection()) {
                _showQuestionDataMobileDownload.value = Event(loan)
            } else {
                viewModelScope.launch {
                    downloadRecord.execute(loan.uniqueKey)
                }
            }
        } else {
            _showErrorDialog.value = Event(R.string.ERROR_NO_INTERNET_NO_STREAMING)
        }
    }

    fun mapperToRecordJava(m: RecordBook): Record {
        // Formats
        var formats = ""
        // Each format is prefixed with a space, so ["a", "b"] gives " a b", and an empty list
        // gives "".
        for (format in m.formats) {
            formats += " $format"
        }
        // create
        val record = Record()
        // The isbn is stored in author and the id in title, as the Record fields are filled here.
        record.author = m.isbn
        record.title = m.id
        record.publication = BookInfoFormat(formats)
        return record
    }

    /**
     * Shows Loading until the flow ends. Learning-experience records go through openURLLearning
     * first; all others open directly.
     */
    private fun openLoan(loan: LoanUi, darkMode: Boolean = false): Job = launch {
        getRecordUseCase.loadRecordFlow(loan.uniqueKey, darkMode)
            .onStart {
                _viewState.value = ViewState.Loading
            }
            .catch {
                _viewState.value = ViewState.Content()
                _showErrorDialog.value = Event(it)
            }
            .onCompletion {
                // Runs on success and on failure alike, so another loan can be opened afterwards.
                openingLoan = -1
                _viewState.value = ViewState.Content()
            }
            .collect { loanRecord ->
                if (loanRecord.isLearningExperience) {
                    openURLLearning(loanRecord)
                } else {
                    actionOpenRecord(loanRecord, false)
                }
            }
    }

    internal suspend fun openURLLearning(loanRecord: LoanRecord) {
        val getLearningUseCase: GetLearningUrlUseCase by inject()
        getLearningUseCase
            .buildLearningUrlFlow(loanRecord.title, loanRecord.recordId)
            .onStart {
                _viewState.value = ViewState.Loading
            }
            .catch {
                _viewState.value = ViewState.Content(emptyData = false)
                _showErrorDialog.value = Event(R.string.ERROR_EXPERIENCE_LEARNING)
            }
            .collect {
                _viewState.value = ViewState.Content(emptyData = false)
                actionOpenRecord(loanRecord, false)
            }
    }

    private fun renewLoan(loan: LoanUi) {
        analytics.track("EVENT_RENEW_RESOURCE")
        viewModelScope.launch {
            renewLoan.observeUserRecords(getLocalUserId.getStringValue(), loanId = loan.id)
                .onStart {
                    _viewState.value = ViewState.Loading
                }
                .catch {
                    _viewState.value = ViewState.Content()
                    _showErrorRenewLoan.value = Event(it)
                }
                .collect {
                    // Errors thrown while handling a result show the renew-failed dialog, but the
                    // view state is left unchanged.
                    try {
                        if (it.isSuccessful) {
                            // On success the loan is changed in place with the new return date,
                            // and then the adapter is updated.
                            adapter.updateLoan(loan.apply { setReturnDate(it.returnDate) })
                            _showToastMessage.value = Event(R.string.RENEW_SUCCESS)
                        } else {
                            _showToastMessage.value = Event(R.string.RENEW_FAILED)
                        }
                        _viewState.value = ViewState.Content()
                    } catch (e: Exception) {
                        _showErrorDialog.value = Event(R.string.RENEW_FAILED)
                    }
                }
        }
    }

    private fun syncAnnotations(): Job = launch {
        // The double negation means that sync runs only when a connection is available.
        if (!isConnectionAvailable().not()) {
            syncAnnotations.observeDownloadState()
                // sync failures are ignored
                .catch { }
                .collect {
                }
        }
    }

    /**
     * Stores the current value of isAllowedData. openLoanWithoutDataChecking sets it to true
     * before calling this.
     */
    private fun updateAllowTemporaryDataStream(): Job = viewModelScope.launch {
        storeAllowTemporaryDataStream.getFlagFlow(isAllowedData).collect()
    }

    fun accessExperience() {
        _navigationState.value = NavigationState(NavigationTarget.NavigateExperience)
    }

    fun deleteDownloadedFiles(uiLoan: LoanUi): Job = launch {
        deleteDownloadedFile.observeLoanStatus(uiLoan.id)
            .onStart {
                _viewState.value = ViewState.Loading
            }
            .catch {
                _viewState.value = ViewState.Content()
                _showToastMessage.value = Event(R.string.MOSAICO_ERROR)
            }
            .collect {
                _viewState.value = ViewState.Content()
                uiLoan.downloadStateUi = it
                adapter.updateLoan(uiLoan)
            }
    }

    fun downloadFree(record: Record) {
        // Runs in GlobalScope, so it is not cancelled when the view model is cleared. The record
        // is saved only when it is reported as not yet downloaded.
        GlobalScope.launch {
            isFreeRecordDownloaded.execute(record.toDomain().toLoanRecord())
                .collect { isDownloaded ->
                    if (!isDownloaded) {
                        saveFreeRecord(record)
                    }
                }
        }
    }

    fun getAdapter() = adapter

    fun getAnalytics() = analytics

    fun getCustomAnimator() = customAnimator

    fun getHideProgressDialog() = hideProgressDialog

    fun getMenuOptions(uiLoan: LoanUi): ArrayList<Option> {
        // Options Available
        val infoOption = Option(
            id = 1,
            name = R.string.BOOKSHELF_TITLE_INFO,
            imageRes = R.drawable.i_info_24,
            recordTitle = uiLoan.title
        )
        val deleteOption = Option(
            id = 2,
            name = R.string.BOOKSHELF_DELETE_FILE,
            imageRes = R.drawable.i_delete_24,
            recordTitle = uiLoan.title
        )
        val returnOption = Option(
            id = 3,
            name = R.string.BOOKSHELF_RETURN_LOAN,
            imageRes = R.drawable.i_loan_24,
            recordTitle = uiLoan.title
        )
        val reportProblemOption = Option(
            id = 4,
            name = R.string.REPORT_ERROR_TITLE,
            imageRes = R.drawable.i_report_problem,
            recordTitle = uiLoan.title
        )
        // Set Options in Menu
        val arrayList = ArrayList<Option>()
        // The info option is always present; delete, return and report appear in that order when
        // their checks pass.
        arrayList.add(infoOption)
        // Verify if can be deleted
        if (isDeleteEnable(uiLoan)) arrayList.add(deleteOption)
        // Verify if can be returned
        if (isReturnable(uiLoan)) arrayList.add(returnOption)
        // Verify if allowed report problem
        getConfiguration.getConfig()?.let {
            if (it.isShowReportIssueButton) {
                arrayList.add(reportProblemOption)
            }
        }
        return arrayList
    }

    fun getNavigationState(): StateFlow<NavigationState> = navigationState

    fun getShowAlertDialog() = showAlertDialog

    fun getShowErrorDialog() = showErrorDialog

    fun getShowErrorRenewLoan() = showErrorRenewLoan

    fun getShowMenuItem() = showMenuItem

    fun getShowMsgDownloaded() = showMsgDownloaded

    fun getShowMsgDownloading() = showMsgDownloading

    fun getShowOLEWarning() = showOLEWarning

    fun getShowProgressDialog() = showProgressDialog

    fun getShowQuestionDataMobileDownload() = showQuestionDataMobileDownload

    fun getShowQuestionDataMobileStreaming() = showQuestionDataMobileStreaming

    fun getShowReviewFragment() = showReviewFragment

    fun getShowToastMessage() = showToastMessage

    fun getViewState(): StateFlow<ViewState> = _viewState

    fun loadData() {
        // Reset view state
        _viewState.value = ViewState.Loading
        // Loans are fetched only when the adapter already holds items; otherwise the state goes
        // straight to Idle.
        if (!adapter.isEmpty()) {
            viewModelScope.launch {
                getLoansRecords.observeRecords(getLocalUserId.getStringValue())
                    // load failures are ignored
                    .catch { }
                    .collect { loans ->
                        adapter.updateList(loans)
                        // emptyData is true when the fetched list is empty. Every update of the
                        // list also starts the automatic-download check.
                        _viewState.value = ViewState.Content(loans.isEmpty())
                        checkAutomaticallyDownloadBySettings(loans)
                    }
            }
        } else {
            _viewState.value = ViewState.Idle
        }
    }

    fun menuShown() {
        // Clears the pending menu event so the menu is not shown again when observers reattach.
        _showMenuItem.value = null
    }

    fun networkChanged(networkState: Int) {
        // Only state 2 triggers anything; every other value is ignored. With wifi-only downloads,
        // all running downloads are stopped and the failure set is cleared, so nothing is retried
        // until a new NetworkError adds it again.
        if (networkState == 2) {
            if (isSettingsDownloadOnlyWifi.isWifiOnly()) {
                downloadRecordService.stopAll()
                downloadFailure.clear()
            } else {
                viewModelScope.launch {
                    // Waits 3000 ms first, then retries one failed book every 200 ms; three
                    // failures take about 3.4 s in all. Each id is removed only after its retry is
                    // started, so an id re-added by a new NetworkError while the loop runs is
                    // retried again.
                    delay(3000)
                    while (downloadFailure.isNotEmpty()) {
                        val failure = downloadFailure.first()
                        downloadRecord.execute(failure)
                        downloadFailure.remove(failure)
                        delay(200)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        destroyScope()
    }

    fun onNavigationDone() {
        _navigationState.value = NavigationState(NavigationTarget.None)
    }

    /**
     * Called on every resume: reloads the loans, syncs annotations, and stores the data-stream
     * flag.
     */
    fun onViewResumed() {
        loadData()
        syncAnnotations()
        updateAllowTemporaryDataStream()
    }

    fun openLoanByRecordId(recordId: String): Job = launch {
        getLoanByRecordId.observeRecord(recordId)
            .collect { loan ->
                openLoan(loan)
            }
    }

    fun openLoanWithoutDataChecking(loanUi: LoanUi) {
        // Permission is stored before the open, so the open does not ask about mobile data.
        isAllowedData = true
        updateAllowTemporaryDataStream()
        openLoan(loanUi, false)
    }

    fun relaunchDownload(loanUi: LoanUi) {
        launchDownload(loanUi, false)
    }

    fun returnLoan(uiLoan: LoanUi): Job = launch {
        returnLoan.execute(uiLoan.id)
            .onStart {
                _viewState.value = ViewState.Loading
            }
            .catch {
                _viewState.value = ViewState.Content()
                _showErrorDialog.value = Event(it)
            }
            .collect { loanReturned ->
                if (loanReturned) {
                    // The removed row is notified before the list reloads. The Idle check reads
                    // the adapter right away, before loadData's asynchronous update arrives.
                    val position = adapter.findLoanPosition(uiLoan)
                    adapter.notifyItemRemoved(position)
                    loadData()
                    if (adapter.isEmpty()) _viewState.value = ViewState.Idle
                } else {
                    _viewState.value = ViewState.Content()
                    _showToastMessage.value = Event(R.string.ERROR_RETURNING_LOAN)
                }
            }
    }

    fun sendRequestSearch(): Job = launch {
        // A Loading state is shown before the search. Each result switches the view to Content and
        // sends the user to the catalog search with it.
        getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE)
            // search failures are ignored
            .catch { }
            .onStart {
                _viewState.value = ViewState.Loading
            }
            .collect { searchResultUi ->
                _viewState.value = ViewState.Content()
                _navigationState.value =
                    NavigationState(NavigationTarget.SearchAllCatalog(searchResultUi))
            }
    }

    fun setIsLayoutAccessible(isLayoutAccessibleEnabled: Boolean) {
        this.isLayoutAccessibleEnabled = isLayoutAccessibleEnabled
    }

    internal var isLayoutAccessibleEnabled = false

    /**
     * Content.emptyData tells the view whether an empty shelf should be shown.
     */
    sealed class ViewState {
        object Idle: ViewState()
        object Loading: ViewState()
        data class Content(val emptyData: Boolean = false): ViewState()
        data class ActionOpenRecord(
            val loanRecord: Event<LoanRecord>,
            val forceNubePlayer: Boolean?
        ): ViewState()
    }

    data class NavigationState(
        val navigation: NavigationTarget = NavigationTarget.None
    )

    sealed class NavigationTarget {
        data object None : NavigationTarget()
        data class SearchAllCatalog(val searchResultUi: SearchResultUi) : NavigationTarget()
        data object NavigateExperience : NavigationTarget()
    }
}
