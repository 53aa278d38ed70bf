/*
 * Backs a bookshelf screen: it loads the user's loans into an injected adapter, reacts to the
 * adapter's menu, renew, download, read and cancel clicks, and reports results through a
 * view-state StateFlow, a navigation StateFlow and one-shot LiveData events. Most actions collect
 * a use-case flow whose onStart sets Loading and whose catch or collect steps set Content and
 * raise a toast or dialog. Download progress comes from DownloadRecordService through
 * DownloadStateCollector, which updates the adapter and gathers connectivity failures in
 * downloadFailure for networkChanged to retry. The nested collector and handler classes keep a
 * reference to the view model and write its internal fields directly.
 */
package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.adapter.BookshelfAdapter
import analytics3.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import animation.CustomAnimator
import bookshelf.usecases.CountRecordsUseCase
import bookshelf.usecases.GetUrlLearningAssociatedUseCase
import bookshelf.usecases.SyncStatusUseCase
import bookshelf.usecases.GetRecordUseCase
import bookshelf.usecases.ObserveDownloadStateUseCase
import bookshelf.usecases.ObserveLoanStatusUseCase
import bookshelf.usecases.ObserveRecordUseCase
import bookshelf.usecases.ObserveRecordsUseCase
import bookshelf.usecases.ObserveUserRecordsUseCase
import velvitro.reader_kotlin.download.DownloadRecordService
import velvitro.reader_kotlin.download.DownloadError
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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import loan.LoanUi
import mappers.toDomain
import mappers.toLoanRecord
import mapping.toUi
import app.mapping.toSearchResultUi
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
import app.network.CookieHelper
import usecases.LocalFileCheckUseCase
import app.usecase4.CatalogFilter
import app.records.usecase.FetchRecordsUseCase
import download.DownloadType
import app.usecase.GetConfigUseCase
import app.usecase.GetFlagFlowUseCase
import app.usecase.GetStringValueUseCase
import app.usecase.ReturnLoanUseCase
import app.mapping.ModelMapperCalls as ModelMappers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.component.KoinComponent

/**
 * The adapter, the analytics trackers and the learning-URL use case come from Koin through
 * inject(); everything else is passed in. uiDispatcher goes to ScopedViewModel, whose scope runs
 * the bare launch calls.
 */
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
    private val getSettingsDownloadType: CountRecordsUseCase,
    private val getLoanByRecordId: ObserveRecordUseCase,
    private val getRecordById: CatalogFilter,
    private val isSettingsDownloadOnlyWifi: SyncStatusUseCase,
    private val isFreeRecordDownloaded: ObserveStatusUseCase,
    private val syncAnnotations: ObserveDownloadStateUseCase,
    private val downloadRecordService: DownloadRecordService,
    private val isDeletedEnabled: Boolean,
    val playerStrategyHelper: PlayerProvider,
    val getPlayerIsRunning: LocalFileCheckUseCase,
    private val getEmptySearch: FetchRecordsUseCase,
    private val storeAllowTemporaryDataStream: GetFlagFlowUseCase

) : ScopedViewModel(uiDispatcher) {

    /**
     * The adapter holds the loans on screen, and its isEmpty() decides whether loadData fetches
     * and whether Content reports empty data.
     */
    internal val adapter: BookshelfAdapter by inject()
    val customAnimator = CustomAnimator()
    /**
     * Id of the loan being opened, or -1 when none. The read click ignores the same loan again
     * until openLoan's onCompletion resets this.
     */
    var openingLoan: Int = -1
    /**
     * Value handed to storeAllowTemporaryDataStream: each new read click sets it false, and
     * openLoanWithoutDataChecking sets it true before storing it.
     */
    private var isAllowedData: Boolean = false

    /**
     * Starts Idle. It is Loading while a flow runs, Content(emptyData) afterwards, and
     * ActionOpenRecord when a record should open.
     */
    internal val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)

    /**
     * Each screen signal is a mutable LiveData behind a read-only LiveData. The internal ones are
     * also written by the nested collector classes.
     */
    internal val _showToastMessage = MutableLiveData<Event<Int>>()
    val showToastMessage: LiveData<Event<Int>> = _showToastMessage

    private val _showMenuItem = MutableLiveData<Event<LoanUi>>()
    val showMenuItem: LiveData<Event<LoanUi>> = _showMenuItem

    /**
     * Carries either a string resource id or a Throwable: returnLoan's catch passes the caught
     * error itself.
     */
    internal val _showErrorDialog = MutableLiveData<Event<Any>>()
    val showErrorDialog: LiveData<Event<Any>> = _showErrorDialog

    private val _showAlertDialog = MutableLiveData<Event<Any>>()
    val showAlertDialog: LiveData<Event<Any>> = _showAlertDialog

    private val _showMsgDownloading = MutableLiveData<Event<Boolean>>()
    val showMsgDownloading: LiveData<Event<Boolean>> = _showMsgDownloading

    private val _showMsgDownloaded = MutableLiveData<Event<Boolean>>()
    val showMsgDownloaded: LiveData<Event<Boolean>> = _showMsgDownloaded

    internal val _showErrorRenewLoan = MutableLiveData<Event<Throwable>>()
    val showErrorRenewLoan: LiveData<Event<Throwable>> = _showErrorRenewLoan

    internal val _showProgressDialog = MutableLiveData<Event<Int>>()
    val showProgressDialog: LiveData<Event<Int>> = _showProgressDialog

    internal val _hideProgressDialog = MutableLiveData<Event<Boolean>>()
    val hideProgressDialog: LiveData<Event<Boolean>> = _hideProgressDialog


    /**
     * Raised by launchDownload on a mobile connection instead of starting the download.
     * relaunchDownload skips the question.
     */
    private val _showQuestionDataMobileDownload = MutableLiveData<Event<LoanUi>>()
    val showQuestionDataMobileDownload: LiveData<Event<LoanUi>> =
        _showQuestionDataMobileDownload

    internal val _showQuestionDataMobileStreaming = MutableLiveData<Event<LoanUi>>()
    val showQuestionDataMobileStreaming: LiveData<Event<LoanUi>> =
        _showQuestionDataMobileStreaming

    internal val _showOLEWarning = MutableLiveData<Event<Boolean>>()
    val showOLEWarning: LiveData<Event<Boolean>> = _showOLEWarning

    private val _showReviewFragment = MutableLiveData<Event<Record>>()
    val showReviewFragment: LiveData<Event<Record>> = _showReviewFragment

    @get:JvmName("analyticsByInject") // its JVM getter would clash with getAnalytics()
    private val analytics: AnalyticsTracker by inject()
    /**
     * fullRecordIds whose downloads failed with a connectivity error. DownloadStateCollector fills
     * it, and networkChanged retries it or clears it. As a set, it keeps a repeated id once.
     */
    var downloadFailure = mutableSetOf<String>()

    /**
     * None after onNavigationDone. accessExperience and sendRequestSearch set the other targets.
     */
    internal val _navigationState = MutableStateFlow(NavigationState())
    val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()

    /**
     * The download-state observer is started before the adapter callbacks are attached. It runs in
     * viewModelScope for the view model's whole life.
     */
    init {
        initScope()
        initListenerDownloader()
        initListeners()
    }

    /**
     * The record is wrapped in an Event inside the state. Only loans that aren't learning
     * experiences are moved to the front of the adapter, found by storageKey.
     */
    internal fun actionOpenRecord(
        loanRecord: LoanRecord,
        forceNubePlayer: Boolean
    ) {
        _viewState.value = ViewState.ActionOpenRecord(
            loanRecord = Event(loanRecord),
            forceNubePlayer = forceNubePlayer
        )
        if (!loanRecord.isLearningExperience) {
            adapter.moveLoanToFront(loanRecord.storageKey)
        }
    }

    internal fun checkAutomaticallyDownloadBySettings(
        loans: List<LoanUi>
    ) {

        // The setting is an ordinal into DownloadType.values(). A value outside the enum's range
        // throws before the coroutine starts.
        val downloadType = DownloadType.values()[getSettingsDownloadType()]
        // True when wifi-only is off, or when the connection isn't mobile. With wifi-only on and a
        // mobile connection it is false, and no loan downloads.
        val isNetworkAvailable = isSettingsDownloadOnlyWifi().not() || !isMobileConnection()

        viewModelScope.launch {
            if (isNetworkAvailable && (downloadType == DownloadType.ALWAYS || downloadType == DownloadType.LIMIT_SIZE)) {
                // Each loan is gated: it must be unselected, readable and not free, and its state
                // Idle or Error; any other loan is skipped without a download request.
                loans.forEach { loanUi ->
                    if (!loanUi.selected) {
                        val format = loanUi.format ?: return@forEach
                        if (format.isReadable && !format.isFree) {
                            val downloadState: DownloadState = loanUi.downloadStateUi
                            if (downloadState is DownloadState.Idle || downloadState is DownloadState.Error) {
                                // The 500 ms pause runs before every qualifying loan, so ten
                                // eligible loans issue their download requests about five
                                // seconds apart.
                                delay(500)
                                downloadRecord.execute(loanUi.uniqueKey)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called after a return. Each emitted record becomes a review prompt through
     * ReviewRecordCollector, unless the accessible layout is on.
     */
    internal fun getIsbnByRecordId(recordId: String): Job = launch {
        getRecordById.getRecordById(recordId)
            .collect(ReviewRecordCollector(this@BookshelfViewModel))
    }

    /**
     * Adapter rows follow every state the download service reports, as routed by
     * DownloadStateCollector.
     */
    private fun initListenerDownloader() {
        viewModelScope.launch {
            downloadRecordService.observeDownloadStates().collect(DownloadStateCollector(this@BookshelfViewModel))
        }
    }

    private fun initListeners() {
        // A row's menu button records the event and posts the loan, which stays posted until
        // menuShown clears it.
        adapter.setOnItemClick { uiLoan: LoanUi ->
            analytics.track("THREE_DOTS_MENU_BUTTON")
            _showMenuItem.value = Event(uiLoan)
        }
        // With one LoanUi argument this resolves to the private renewLoan method. The two-argument
        // call inside that method invokes the use case property.
        adapter.setOnRenewClick { it: LoanUi -> renewLoan(it) }
        // Only the first matching format kind is tracked, and a loan with no format sends no
        // event. launchDownload runs in every case.
        adapter.setOnDownloadClick { it: LoanUi ->
            it.format?.let { format ->
                when {
                    format.isEbook -> analytics.track("EVENT_DOWNLOAD_EBOOK")
                    format.isVideo -> analytics.track("EVENT_DOWNLOAD_VIDEO")
                    format.isAudio -> analytics.track("EVENT_DOWNLOAD_AUDIO")
                }
            }
            launchDownload(it)
        }
        // openLoan runs with darkMode true here; the other callers use false.
        adapter.setOnReadClick { uiLoan: LoanUi ->
            if (openingLoan != uiLoan.id) {
                isAllowedData = false
                openingLoan = uiLoan.id
                openLoan(uiLoan, darkMode = true)
            }
        }
        // The cancel runs in viewModelScope, so clearing the view model stops it.
        adapter.setOnCancelDownload { uiLoan: LoanUi ->
            analytics.track("EVENT_CANCEL_DOWNLOAD")
            viewModelScope.launch {
                CancelDownloadCoroutine(this@BookshelfViewModel, uiLoan)()
            }
        }
    }

    /**
     * Only a finished download with a known format can be deleted, and then only if the
     * constructor flag is on or the format is document-like. For example, a Done loan with the
     * flag off and a non-document format gives false.
     */
    private fun isDeleteEnable(loan: LoanUi): Boolean {
        var deleteEnabled = false
        if (loan.downloadStateUi is DownloadState.Done && loan.format != null) {
            deleteEnabled = isDeletedEnabled || loan.format!!.isDocumentLike
        }
        return deleteEnabled
    }

    /**
     * A null configuration hides the return option. Otherwise both the config flag and the loan's
     * own returnable flag must be true.
     */
    private fun isReturnable(loan: LoanUi): Boolean {
        val appConfig = getConfiguration.getConfig()
        return appConfig != null && (appConfig.showReturnLoanButton && loan.returnable)
    }

    /**
     * With no connection, the no-internet error is shown. On mobile with showAlertMobile true, the
     * user is asked first. Otherwise the download starts. A null showAlertMobile counts as false.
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

    /**
     * Builds the Record that the review prompt receives. Each format is appended after a space, so
     * ["EPUB", "PDF"] gives " EPUB PDF" and an empty list gives an empty string.
     */
    fun mapperToRecordJava(recordBook: RecordBook): Record {
        // Formats
        var formats = ""
        for (format in recordBook.formats) {
            formats += " $format"
        }
        // create
        val record = Record()
        record.author = recordBook.isbn
        record.title = recordBook.id
        record.format = BookInfoFormat(formats)
        return record
    }

    /**
     * Runs in the inherited scope. catch handles only upstream failures from loading the record,
     * and onCompletion then runs after success, failure or cancellation alike.
     */
    private fun openLoan(loan: LoanUi, darkMode: Boolean = false): Job = launch {
        getRecordUseCase.loadRecordFlow(loan.uniqueKey, darkMode)
            .onStart {
                _viewState.value = ViewState.Loading
                OpenLoanProgressCoroutine(loan, this@BookshelfViewModel)(this)
            }
            .catch {
                _viewState.value = ViewState.Content()
                // The error's type picks the dialog, or the question about streaming on mobile
                // data.
                OpenLoanErrorCoroutine(this@BookshelfViewModel, loan)(this, it)
            }
            .onCompletion {
                // Resetting here lets the next read tap on the same loan through, whatever the
                // outcome.
                openingLoan = -1
                _viewState.value = ViewState.Content()
            }
            .collect { loanRecord ->
                // The record is ready: the Loading dialog goes before it opens (OpenLoanRecordCollector).
                _hideProgressDialog.value = Event(true)
                // A record the repository can't find opens nothing.
                if (loanRecord == null) return@collect
                // Learning experiences first build their URL and only then open. Other records
                // open at once, without forcing the player.
                if (loanRecord.isLearningExperience) {
                    openURLLearning(loanRecord)
                } else {
                    actionOpenRecord(loanRecord, false)
                }
            }
    }

    /**
     * A suspend function, so it runs inside the caller's collect. The use case is resolved from
     * Koin on each call. Every emission sets Content and opens the record.
     */
    internal suspend fun openURLLearning(loanRecord: LoanRecord) {
        val getLearningUseCase: GetUrlLearningAssociatedUseCase by inject()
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

    /**
     * The stored user id and the loan id go to the renew use case. A failure goes to
     * showErrorRenewLoan rather than to the generic error dialog.
     */
    private fun renewLoan(loan: LoanUi) {
        analytics.track("EVENT_RENEW_RESOURCE")
        viewModelScope.launch {
            renewLoan(getLocalUserId.getStringValue(), loan.id)
                .onStart {
                    _viewState.value = ViewState.Loading
                }
                .catch {
                    _viewState.value = ViewState.Content()
                    _showErrorRenewLoan.value = Event(it)
                }
                .collect {
                    // A failure while building or placing the updated row shows RENEW_FAILED
                    // instead of ending the flow.
                    try {
                        // The renewed loan replaces the shown one, keeping the item's local state.
                        val loanUiUpdated = it.toUi().copy(downloadStateUi = loan.downloadStateUi)
                        loanUiUpdated.pages = loan.pages
                        loanUiUpdated.position = loan.position
                        loanUiUpdated.renewCount = loan.renewCount
                        loanUiUpdated.renewTime = loan.renewTime
                        loanUiUpdated.returnTime = loan.returnTime
                        loanUiUpdated.format = loan.format
                        adapter.replaceLoan(loan, loanUiUpdated)
                        _showToastMessage.value = Event(R.string.BOOKSHELF_TOAST_LOAN_EXTENDED)
                        _viewState.value = ViewState.Content()
                    } catch (e: Exception) {
                        _showErrorDialog.value = Event(R.string.RENEW_FAILED)
                    }
                }
        }
    }

    /**
     * Runs only while a connection is available. Values and errors are both discarded by the two
     * handler objects.
     */
    private fun syncAnnotations(): Job = launch {
        if (!isConnectionAvailable().not()) {
            syncAnnotations.invoke()
                // sync failures are ignored
                .catch(SyncAnnotationsErrorHandler())
                .collect(SyncAnnotationsCollector)
        }
    }

    /**
     * Stores the current isAllowedData. collect() with no action only drains the flow.
     */
    private fun updateAllowTemporaryDataStream(): Job = viewModelScope.launch {
        storeAllowTemporaryDataStream.getFlagFlow(isAllowedData).collect()
    }

    fun accessExperience() {
        _navigationState.value = NavigationState(NavigationTarget.NavigateExperience)
    }

    /**
     * Runs in the inherited scope. The progress dialog opens on start, and the error handler
     * closes it. The collector removes or resets the row when the deletion reports true.
     */
    fun deleteDownloadedFiles(uiLoan: LoanUi): Job = launch {
        deleteDownloadedFile.observeLoanStatus(uiLoan.id)
            .onStart(DeleteDownloadedFilesStart(this@BookshelfViewModel))
            .catch(DeleteDownloadedFilesError(this@BookshelfViewModel))
            .collect(DeleteDownloadedFilesCollector(uiLoan, this@BookshelfViewModel))
    }

    /**
     * Runs in GlobalScope, so it is not cancelled when the view model is cleared.
     * DownloadFreeCollector acts only when the check emits false.
     */
    fun downloadFree(record: Record) {
        GlobalScope.launch {
            isFreeRecordDownloaded.execute(record.toDomain().toLoanRecord())
                .collect(DownloadFreeCollector(this@BookshelfViewModel, record))
        }
    }

    fun getAdapter() = adapter

    fun getAnalytics() = analytics



    /**
     * Option ids run 1 to 4. Info is always first, followed as allowed by delete, return and
     * report. For example, a finished download of a document-like format with a returnable loan,
     * where the config enables both buttons, gives all four.
     */
    fun getMenuOptions(uiLoan: LoanUi): ArrayList<Option> {
        // Options Available
        val infoOption = Option(
            optionId = 1,
            optionTitle = R.string.BOOKSHELF_TITLE_INFO,
            iconId = R.drawable.i_info_24,
            contentDescriptionContext = uiLoan.title
        )
        val deleteOption = Option(
            optionId = 2,
            optionTitle = R.string.BOOKSHELF_DELETE_FILE,
            iconId = R.drawable.i_delete_24,
            contentDescriptionContext = uiLoan.title
        )
        val returnOption = Option(
            optionId = 3,
            optionTitle = R.string.BOOKSHELF_RETURN_LOAN,
            iconId = R.drawable.i_loan_24,
            contentDescriptionContext = uiLoan.title
        )
        val reportProblemOption = Option(
            optionId = 4,
            optionTitle = R.string.REPORT_ERROR_TITLE,
            iconId = R.drawable.i_report_problem,
            contentDescriptionContext = uiLoan.title
        )
        // Set Options in Menu
        val arrayList = ArrayList<Option>()
        arrayList.add(infoOption)
        // Verify if can be deleted
        if (isDeleteEnable(uiLoan)) arrayList.add(deleteOption)
        // Verify if can be returned
        if (isReturnable(uiLoan)) arrayList.add(returnOption)
        // Verify if allowed report problem
        getConfiguration.getConfig()?.let {
            if (it.showReportIssueButton) {
                arrayList.add(reportProblemOption)
            }
        }
        return arrayList
    }














    /**
     * Read-only view of _viewState for the screen.
     */
    val viewState: StateFlow<ViewState> get() = _viewState

    /**
     * When the adapter is empty, Loading is followed by Content or an error from the load. When it
     * has items, the state goes straight from Loading to Idle with no fetch.
     */
    fun loadData() {
        // Reset view state
        _viewState.value = ViewState.Loading
        // Loans are fetched while the shelf is still empty (the load is the only thing that fills
        // the adapter); a shelf that already holds items goes straight to Idle.
        if (adapter.isEmpty()) {
            viewModelScope.launch {
                getLoansRecords(getLocalUserId.getStringValue())
                    // load failures clear Loading and show the error
                    .catch {
                        _viewState.value = ViewState.Content(emptyData = adapter.isEmpty())
                        _showErrorDialog.value = Event(R.string.REUSABLE_KEY_GENERIC_ERROR)
                    }
                    .collect(LoadDataCollector(this@BookshelfViewModel))
            }
        } else {
            _viewState.value = ViewState.Idle
        }
    }

    /**
     * Clears the posted menu so it isn't delivered again; observers then receive null and must
     * allow for it.
     */
    fun menuShown() {
        _showMenuItem.value = null
    }

    /**
     * Only the mobile state acts. With wifi-only on, every download stops and the failure list is
     * forgotten. Otherwise each failed id is retried after 3 s, 200 ms apart. For example, three
     * failures are requested at about 3.0, 3.2 and 3.4 s.
     */
    fun networkChanged(networkState: Int) {
        if (networkState == CookieHelper.MOBILE) {
            if (isSettingsDownloadOnlyWifi()) {
                downloadRecordService.stopAll()
                downloadFailure.clear()
            } else {
                viewModelScope.launch {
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

    /**
     * The parent is cleared first, then the inherited scope is destroyed. viewModelScope work ends
     * with the view model.
     */
    override fun onCleared() {
        super.onCleared()
        destroyScope()
    }

    /**
     * Resets the target so the same navigation isn't repeated.
     */
    fun onNavigationDone() {
        _navigationState.value = NavigationState(NavigationTarget.None)
    }

    /**
     * Each resume reloads, which is a quick Loading-to-Idle pass if the shelf has items, then
     * syncs annotations and stores the data flag.
     */
    fun onViewResumed() {
        loadData()
        syncAnnotations()
        updateAllowTemporaryDataStream()
    }

    /**
     * Each non-null loan emitted opens through openLoan with darkMode false. Unlike the read
     * click, this doesn't set openingLoan.
     */
    fun openLoanByRecordId(recordId: String): Job = launch {
        getLoanByRecordId(recordId)
            .collect { loan ->
                // Null records are dropped, so nothing opens.
                loan?.let { openLoan(it.toUi()) }
            }
    }

    /**
     * For use after the user accepts mobile data: the flag is set true and stored before the loan
     * opens.
     */
    fun openLoanWithoutDataChecking(loanUi: LoanUi) {
        isAllowedData = true
        updateAllowTemporaryDataStream()
        openLoan(loanUi, false)
    }

    /**
     * Skips the mobile-data question but still requires a connection.
     */
    fun relaunchDownload(loanUi: LoanUi) {
        launchDownload(loanUi, false)
    }

    /**
     * The return use case takes the loan id. Errors reach the dialog as the Throwable itself.
     */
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
                // The returned loan leaves the shelf, and the review prompt is asked for its
                // record. The Idle check reads the adapter right after the removal.
                adapter.removeLoan(uiLoan)
                _viewState.value = ViewState.Content()
                _showToastMessage.value = Event(R.string.BOOKSHELF_TOAST_TITLE_RETURNED)
                getIsbnByRecordId(loanReturned.recordId)
                if (adapter.isEmpty()) _viewState.value = ViewState.Idle
            }
    }

    /**
     * Fetches one page of PAGE_SIZE records and navigates to the full-catalog search with them. A
     * failure leaves the navigation state unchanged.
     */
    fun sendRequestSearch(): Job = launch {
        getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE)
            // search failures clear Loading and show the error
            .catch {
                _viewState.value = ViewState.Content(emptyData = adapter.isEmpty())
                _showErrorDialog.value = Event(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
            .onStart {
                _viewState.value = ViewState.Loading
            }
            .collect { searchResult ->
                _viewState.value = ViewState.Content()
                _navigationState.value =
                    NavigationState(NavigationTarget.SearchAllCatalog(searchResult.toSearchResultUi()))
            }
    }

    fun setIsLayoutAccessible(isLayoutAccessibleEnabled: Boolean) {
        this.isLayoutAccessibleEnabled = isLayoutAccessibleEnabled
    }

    /**
     * Read by ReviewRecordCollector: when true, no review prompt is shown.
     */
    internal var isLayoutAccessibleEnabled = false


    private val analyticsTracker: AnalyticsTracker by inject()

    /**
     * Acts only on false: it saves the record's info through two mapper steps, waits 1 s, then
     * starts the download by fullRecordId.
     */
    private class DownloadFreeCollector(
        private val model: BookshelfViewModel,
        private val record: Record,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (!value) {
                model.saveFreeRecord
                    .execute(ModelMappers.toRecordInfoFromSync(ModelMappers.toSyncRecordFromRecord(record)))
                delay(1000)
                model.downloadRecord.execute(record.fullRecordId)
            }
        }
    }

    private fun checkAutomaticallyDownloadBySettings(
        list: List<LoanUi>,
        isConnectedToWifi: Boolean,
        downloadType: DownloadType,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            list.forEach { loanUi ->
                if (!loanUi.selected) {
                    val format = loanUi.format ?: return@forEach
                    if (format.isReadable && !format.isFree) {
                        val downloadState: DownloadState = loanUi.downloadStateUi
                        if (downloadState is DownloadState.Idle || downloadState is DownloadState.Error) {
                            if (isConnectedToWifi) {
                                if (downloadType == DownloadType.ALWAYS || downloadType == DownloadType.LIMIT_SIZE) {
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

    /**
     * Implements the function type onStart expects. It only opens the deleting progress dialog.
     */
    private class DeleteDownloadedFilesStart(
        private val model: BookshelfViewModel,
    ) : suspend (FlowCollector<Boolean>) -> Unit {
        override suspend fun invoke(collector: FlowCollector<Boolean>) {
            model._showProgressDialog.value = Event(R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL)
        }
    }

    /**
     * Closes the progress dialog and shows the generic error; the cause is not read.
     */
    private class DeleteDownloadedFilesError(
        private val model: BookshelfViewModel,
    ) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
        override suspend fun invoke(collector: FlowCollector<Boolean>, cause: Throwable) {
            model._hideProgressDialog.value = Event(true)
            model._showErrorDialog.value = Event(R.string.REUSABLE_KEY_GENERIC_ERROR)
        }
    }

    /**
     * Acts only on true. A free loan leaves the shelf, and any other loan is reset to Idle in
     * place so it can be downloaded again.
     */
    private class DeleteDownloadedFilesCollector(
        private val loan: LoanUi,
        private val model: BookshelfViewModel,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            if (value) {
                if (loan.format!!.isFree) {
                    model.adapter.removeLoan(loan)
                    if (model.adapter.isEmpty()) {
                        model._viewState.value = ViewState.Content(emptyData = true)
                    }
                } else {
                    // The row is changed on the object itself, then replaced by itself so the
                    // adapter redraws it.
                    loan.downloadStateUi = DownloadState.Idle
                    model.adapter.replaceLoan(loan, loan)
                }
                model._hideProgressDialog.value = Event(true)
                // Both branches end here, so the final state reflects whether the shelf is now
                // empty.
                model._viewState.value = ViewState.Content(emptyData = model.adapter.isEmpty())
                model._showToastMessage.value = Event(R.string.BOOKSHELF_TOAST_FILE_DELETED)
            }
        }
    }

    /**
     * Sync results are not used.
     */
    private object SyncAnnotationsCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) = Unit
    }

    private class SyncAnnotationsErrorHandler : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
        override suspend fun invoke(collector: FlowCollector<Boolean>, cause: Throwable) = Unit
    }

    /**
     * Turns each fetched record into the Record form for the review prompt.
     */
    private class ReviewRecordCollector(
        private val model: BookshelfViewModel,
    ) : FlowCollector<RecordBook> {
        override suspend fun emit(value: RecordBook) {
            if (!model.isLayoutAccessibleEnabled) {
                model._showReviewFragment.value = Event(model.mapperToRecordJava(value))
            }
        }
    }

    /**
     * Loading, Done, Cancelled and Error replace a row's state. Downloading only updates its
     * progress. Idle and Cancelling change nothing.
     */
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
                    // An error reaches the adapter 500 ms after it arrives.
                    delay(500)
                    model.adapter.updateLoanState(value.fullRecordId, value)
                    // Connectivity errors are collected instead of being shown to the user
                    if (value.error.contains("PROTOCOL_ERROR") ||
                        value.error.contains("Unable to resolve host") ||
                        value.error.contains("connection abort") ||
                        value.error.contains("A network error has occurred")
                    ) {
                        model.downloadFailure.add(value.fullRecordId)
                    } else {
                        // Outside the connectivity cases, only a lack of space opens a dialog.
                        // Other errors only mark the row.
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

    /**
     * The screen's overall state. Content.emptyData tells whether the shelf has nothing to show.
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

    /**
     * Holds a single navigation target, None by default.
     */
    data class NavigationState(
        val navigation: NavigationTarget = NavigationTarget.None
    )

    /**
     * SearchAllCatalog carries the search results to show. The other two targets carry no data.
     */
    sealed class NavigationTarget {
        data object None : NavigationTarget()
        data class SearchAllCatalog(val searchResultUi: SearchResultUi) : NavigationTarget()
        data object NavigateExperience : NavigationTarget()
    }
}
