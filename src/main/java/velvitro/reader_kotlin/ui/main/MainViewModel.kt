/*
 * Backs the main screen with one immutable MainUiState held in a StateFlow, where every change is
 * a copy of the current value. Deep links from intents, the tracked URL, banner clicks and the
 * deep-linking observer all go through openDeepLink, which turns a URL into destination fields;
 * the UI reads them and calls onDeepLinkNavigationDone to clear them. Coming to the foreground
 * sends pending statistics, then reloads essential data, and its completion triggers
 * checkIntroductoryScreens to pick at most one intro-type screen. Private flags keep a screen from
 * being offered again while the ViewModel lives.
 */
package velvitro.reader_kotlin.ui.main

import android.net.Uri
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import usecase.account.CanSync
import usecases.bookclub.GetBookClubUrlUseCase
import usecases.bookclub.RefreshBookClub
import bookshelf.usecases.ObserveAllRecordsUseCase
import app.common.Event
import app.config.AppConfiguration
import app.library.model.RootStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import oblevex.Oblevex
import velvitro.reader.domain.login.UserInfo
import statistics.ClubRepository
import statistics.DeactivateExternalUserUseCase
import statistics.GetDeepLinkingInfoUseCase
import statistics.GetEssentialDataUseCase
import statistics.GetExperienceUseCase
import statistics.GetIntroductionFlagUseCase
import statistics.GetOnboardingFlagUseCase
import statistics.SendPendingBookmarksUseCase
import statistics.SendPendingStatisticsUseCase
import statistics.MarkIntroPageUseCase
import app.usecase.ClearUseCase
import app.usecase.GetDeviceRootedStatusUseCase
import app.usecase.IsBooleanEnabledUseCase
import util.AppUtils
import app.usecase.whatsnew.ShouldShowWhatsNew
import app.quanerel.LoanRecord
import java.util.regex.Pattern

class MainViewModel(
    private val sendPendingStatisticsUseCase: SendPendingStatisticsUseCase,
    private val sendPendingBookmarksUseCase: SendPendingBookmarksUseCase,
    private val getEssentialDataUseCase: GetEssentialDataUseCase,
    private val getOnboardingFlagUseCase: GetOnboardingFlagUseCase,
    private val getIntroductionFlagUseCase: GetIntroductionFlagUseCase,
    private val getActivationStatusUseCase: ClubRepository,
    private val shouldShowWhatsNew: ShouldShowWhatsNew,
    private val getDeepLinkingInfoUseCase: GetDeepLinkingInfoUseCase,
    private val deactivateExternalUserUseCase: DeactivateExternalUserUseCase,
    private val getLocalLoansRecords: ObserveAllRecordsUseCase,
    private val oblevex: Oblevex,
    private val clearAllDataUser: ClearUseCase,
    private val getDeviceRootStatus: GetDeviceRootedStatusUseCase,
    private val storeIntroductionUseCase: MarkIntroPageUseCase,
    private val isPossibleAutoLogin: CanSync,
    private val updateBookClubConfiguration: RefreshBookClub,
    private val getMalfunctionAlreadyShown: IsBooleanEnabledUseCase,
    private val getBookClubUrlUseCase: GetBookClubUrlUseCase,
    private val getRecordUseCase: GetExperienceUseCase
) : ViewModel() {
    //list of booleans to control
    private var onboardingAlreadyShown = false
    /**
     * Unlike the other flags, goingToForeground resets this one, so the introduction can be
     * offered again after each return to the foreground.
     */
    private var introductionAlreadyShown = false
    private var newsAlreadyShown = false
    private var passwordAlreadyChanged = false
    /**
     * True while checkEssentialData is collecting; checkIntroductoryScreens does nothing while it
     * is set.
     */
    private var checkingEssentialData = false

    private val _state =
        MutableStateFlow(MainUiState())
    val state: StateFlow<MainUiState> =
        _state.asStateFlow()

    private val _navigationState =
        MutableStateFlow<NavigationState>(NavigationState.Idle)
    val navigationState = _navigationState.asStateFlow()

    /**
     * Assigned only when essential data is collected; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userInfo: UserInfo

    /**
     * The one-slot buffer lets resetState use tryEmit without suspending; while the slot is full,
     * further emits are dropped.
     */
    private val _stateReset = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * A StateFlow ignores a value equal to its current one, so tracking the same URL twice opens
     * it only once.
     */
    private val _deepLink = MutableStateFlow<String?>(null)

    private val _rootStatusEvent = MutableLiveData<Event<RootStatus>>()
    val rootStatusEvent: LiveData<Event<RootStatus>> = _rootStatusEvent

    /**
     * The root check and both collectors start at construction and live until viewModelScope is
     * cancelled.
     */
    init {
        getDeviceRootStatus()
        viewModelScope.launch {
            _stateReset.collect {
                _state.update {
                    it.copy(showLoading = true)
                }
            }
        }
        viewModelScope.launch {
            _deepLink
                .filterNotNull()
                .collect { openDeepLink(it) }
        }
    }

    /**
     * Sets a boolean flag controlling if the camera permission must be requested or not.
     *
     * @param value The new value of the flag.
     */
    fun requestCameraPermission(value: Boolean) {
        _state.update {
            it.copy(showLoading = value)
        }
    }

    /**
     * Sets a boolean flag controlling if the usage access message must be displayed or not.
     *
     * @param value The new value of the flag.
     */
    fun showUsageAccessMessage(value: Boolean) {
        _state.update {
            it.copy(
                usageAccessMessageVisible = value
            )
        }
    }

    /**
     * A null clears the stored URL; the filterNotNull step keeps it from reaching openDeepLink.
     */
    fun trackDeepLink(url: String?) {
        _deepLink.value = url
    }
    /**
     * Nothing in this class sets this flag back to false.
     */
    fun setInitializedMaestroUseCase() {
        _state.update {
            it.copy(
                initializeMaestroUseCase = true
            )
        }
    }

    /**
     * Puts the screen back into its loading state.
     */
    fun resetState() {
        _stateReset.tryEmit(Unit)
    }

    /**
     * Forces a user-info reload, while updateEssentialDataInSplash decides whether configuration
     * is reloaded too.
     */
    private suspend fun checkEssentialData(updateEssentialDataInSplash: Boolean = true) {
        getEssentialDataUseCase
            .invoke(forceReloadUserInfo = true, forceReloadConfiguration = updateEssentialDataInSplash)
            .onStart {
                checkingEssentialData = true
            }.catch {
                _state.value = _state.value.copy(
                    navigateToLogin = true, showLogoutDialog = it.localizedMessage ?: ""
                )
            }
            .onCompletion {
                // The flag must be cleared before the next call, otherwise
                // checkIntroductoryScreens would hit its guard and return at once. Because this
                // step sits after catch, it also runs after a handled failure.
                checkingEssentialData = false
                checkIntroductoryScreens()
            }
            .collect { (configuration, userInfo) ->
                this.userInfo = userInfo
                _state.update { it.copy(configuration = configuration) }
                // Collecting here suspends until the refresh flow completes, so the next
                // essential-data emission waits for it.
                updateBookClubConfiguration.observeRefresh().collect()
            }
    }

    private fun checkIntroductoryScreens() = viewModelScope.launch {
        // Skips the check while checkEssentialData runs; that method's completion step calls this
        // again once the data is loaded.
        if (checkingEssentialData) return@launch
        // Each pair gives configuration as first and user info as second. combine re-evaluates
        // checkState whenever either flag flow emits, after both have emitted once. Once
        // newsAlreadyShown is true, the what's-new use case is no longer queried.
        getEssentialDataUseCase()
            .catch { it.printStackTrace() }
            .collect {
                //checking introductory screens
                getIntroductionFlagUseCase(it.first)
                    .combine(
                        flow = getOnboardingFlagUseCase(it.second, it.first),
                        transform = { introductionFlag, onBoardingFlag ->
                            checkState(
                                state.value,
                                onBoardingFlag,
                                introductionFlag,
                                (newsAlreadyShown || shouldShowWhatsNew(oblevex.version).first())
                            )
                        })
                    .collect { newState ->
                        _state.value = newState
                    }
            }
    }

    /**
     * Picks at most one screen by priority: malfunction, then change password, then what's new,
     * then onboarding, then introduction. Each need is false when any higher one is true.
     */
    private suspend fun checkState(
        state: MainUiState,
        shouldShowOnboarding: Boolean,
        introductionFlag: GetIntroductionFlagUseCase.IntroductionFlags,
        shouldShowWhatsNew: Boolean
    ): MainUiState {
        // The malfunction screen is needed only when the flag is set and the stored boolean says
        // it was not yet shown.
        val malfunctionNotShown = introductionFlag.isMalfunction && !getMalfunctionAlreadyShown()
        // Example: requireChangePassword true, no pending malfunction and passwordAlreadyChanged
        // false gives true, so news, onboarding and introduction are all false. After
        // onChangePasswordCompleted sets passwordAlreadyChanged and rechecks, what's new can come
        // next.
        val navigateToChangePassword =
            state.configuration?.requireChangePassword == true && !malfunctionNotShown && !passwordAlreadyChanged
        val needNews =
            shouldShowWhatsNew && !navigateToChangePassword && !malfunctionNotShown && !newsAlreadyShown
        val needOnboarding =
            shouldShowOnboarding && !needNews && !malfunctionNotShown && !navigateToChangePassword && !onboardingAlreadyShown
        val needIntroduction =
            introductionFlag.showIntroduction && !introductionFlag.isMalfunction && !needOnboarding && !needNews
                    && !malfunctionNotShown && !navigateToChangePassword && !introductionAlreadyShown
        // Latches each screen once it has been chosen, so later re-evaluations from combine do not
        // offer it again.
        onboardingAlreadyShown = onboardingAlreadyShown || needOnboarding
        introductionAlreadyShown = introductionAlreadyShown || needIntroduction
        newsAlreadyShown = newsAlreadyShown || needNews

        // The intro page configuration is stored only when the introduction is actually chosen.
        // The call suspends until storing finishes, before the new state is returned.
        introductionFlag.appIntroPageConf?.let { appIntroPageConf ->
            if (needIntroduction) {
                storeIntroductionUseCase(appIntroPageConf).collect()
            }
        }

        return state.copy(
            navigateToChangePassword = navigateToChangePassword,
            showContentPreferences = needOnboarding,
            showIntroduction = needIntroduction,
            showWhatsNew = needNews,
            showMalfunction = malfunctionNotShown
        )
    }

    /**
     * The query stays encoded, so for a URL ending in "/results?q=a%20b" the result is "q=a%20b".
     */
    private fun extractParams(openUrlData: String): String {
        // Uri.parse accepts any scheme, including custom ones. A URL without a query gives an
        // empty one.
        return Uri.parse(openUrlData).encodedQuery ?: ""
    }

    private fun getDeviceRootStatus() = viewModelScope.launch {
        getDeviceRootStatus.getRootedStatus()
            .catch { it.printStackTrace() }
            .collect {
                // A null status emits nothing. The value is set on viewModelScope, which runs on
                // the main thread as LiveData's setValue requires.
                it?.let { status -> _rootStatusEvent.value = Event(status) }
            }
    }

    fun userLogout(message: String?) {
        // Replaces the whole state with defaults, so configuration and any pending destinations
        // are dropped.
        _state.value = MainUiState(
            navigateToLogin = true, showLogoutDialog = message ?: ""
        )
    }

    private fun getMalfunctionAlreadyShown(): Boolean {
        return getMalfunctionAlreadyShown.isBooleanEnabled()
    }

    /**
     * Statistics are sent first, so the essential-data reload starts only after both pending
     * uploads finish.
     */
    fun goingToForeground(updateEssentialDataInSplash: Boolean = true) {
        viewModelScope.launch {
            introductionAlreadyShown = false
            sendPendingStatistics()
            checkEssentialData(updateEssentialDataInSplash)
        }
    }

    fun goingToBackground() {
        viewModelScope.launch {
            sendPendingStatistics()
        }
    }

    private fun openDeepLink(openUrlData: String) {
        // Matches the last run of digits in the URL. For "a12b34c" it finds "34", and for
        // ".../list/42" it finds "42".
        val pattern = Pattern.compile("(\\d+)(?!.*\\d)")

        val matcher = pattern.matcher(openUrlData)

        // The order of checks matters. A results URL goes to search even when it holds digits. Any
        // URL with a digit never reaches the logout branch, and one with digits but no list,
        // collectionId or info marker changes nothing.
        if (openUrlData.contains("/results")) {
            _state.update {
                it.copy(
                    searchParams = extractParams(openUrlData)
                )
            }
        } else if (openUrlData.contains("/join-experience/")) {
            val uri: Uri = Uri.parse(openUrlData)
            // Expects the path segments to be [x, recordId, y, referralCode]. A link with fewer
            // than four segments is ignored.
            val recordId = uri.pathSegments.getOrNull(1) ?: return
            val referralCode = uri.pathSegments.getOrNull(3) ?: return
            // Loading is shown before the lookup starts and is cleared both on success and on
            // error, where the malfunction screen is raised instead.
            _state.update {
                it.copy(
                    showLoading = true
                )
            }
            viewModelScope.launch {
                getRecordUseCase.observeExperience(recordId)
                    .catch { error -> _state.value = _state.value.copy(showMalfunction = true, showLoading = false) }
                    .collect() { experience ->
                        _state.update {
                            it.copy(
                                showLoading = false,
                                experienceId = recordId,
                                experienceDestinationUrl = referralCode,
                                experienceName = experience.title
                            )
                        }
                    }
            }
        } else if (matcher.find()) {
            // group() returns the whole match, which is the last digit run found by the pattern.
            val recordId = matcher.group()
            if (openUrlData.contains("/list/")) {
                _state.update {
                    it.copy(
                        listIdDestination = recordId
                    )
                }

            } else if (openUrlData.contains("collectionId")) {
                _state.update {
                    it.copy(
                        catalogIdDestination = recordId
                    )
                }
            } else if (openUrlData.contains("/info")) {
                _state.update {
                    it.copy(
                        recordIdDestination = recordId
                    )
                }
            }
        } else if (openUrlData.contains("//logout")) {
            // Loading stays on until the deactivation flow emits, and that emission then sends the
            // user to login.
            _state.update { it.copy(showLoading = true) }
            viewModelScope.launch {
                val manufacturer: String = Build.MODEL
                // The device name joins the manufacturer and the model with a space.
                val deviceName: String = Build.MANUFACTURER + " " + manufacturer
                val deviceId: String = AppUtils.getAndroidId()
                deactivateExternalUserUseCase.deactivate(manufacturer, deviceName, deviceId)
                    .collect {
                        _state.update {
                            it.copy(
                                navigateToLogin = true,
                                showLoading = false
                            )
                        }
                    }
            }
        }
    }

    /**
     * The two uploads run one after the other. A failure in the first is printed and does not stop
     * the second.
     */
    private suspend fun sendPendingStatistics() {
        sendPendingStatisticsUseCase().catch { it.printStackTrace() }.collect()
        sendPendingBookmarksUseCase().catch { it.printStackTrace() }.collect { }
    }

    /**
     * Single snapshot of screen state. Empty strings mean no destination and a null searchParams
     * means no search. One-shot fields are cleared by the matching completion callbacks.
     */
    data class MainUiState(
        val navigateToLogin: Boolean = false,
        val showLogoutDialog: String = "",
        val configuration: AppConfiguration? = null,
        val navigateToChangePassword: Boolean = false,
        val showContentPreferences: Boolean = false,
        val showIntroduction: Boolean = false,
        val showWhatsNew: Boolean = false,
        val activeDevice: Boolean = true,
        val showMalfunction: Boolean = false,
        val listIdDestination: String = "",
        val catalogIdDestination: String = "",
        val recordIdDestination: String = "",
        val experienceId: String = "",
        val experienceDestinationUrl: String = "",
        val experienceName: String = "",
        val searchParams: String? = null,
        val userPhoto: String = "",
        val showLoading: Boolean = false,
        val usageAccessMessageVisible: Boolean = false,
        val initializeMaestroUseCase: Boolean = false
    )

    /**
     * Inside this class the navigation state is only ever set to Idle.
     */
    sealed class NavigationState {
        object Loading : NavigationState()
        object Malfunction : NavigationState()
        object Idle : NavigationState()
    }

    fun onCreateView(isNewIntent: Boolean, data: String?) {
        // A cold start offline with no intent data checks the locally stored records. If none are
        // available, it forces a logout with the "Logout" dialog text.
        if (!isNewIntent && data == null && !app.network.CookieHelper.isNetworkAvailable()) {
            viewModelScope.launch {
                getLocalLoansRecords().catch {
                    _state.value = _state.value.copy(
                        navigateToLogin = true
                    )
                }.collect { localList ->
                    val loansRecords = localList.filter { it.isAvailable() }
                    if (loansRecords.isEmpty()) {
                        _state.value = _state.value.copy(
                            navigateToLogin = true,
                            showLogoutDialog = "Logout"
                        )
                    }
                }
            }
        } else if (data != null) {
            // A deep link is opened only when auto-login is possible; otherwise the user goes to
            // login first.
            if (isPossibleAutoLogin()) {
                openDeepLink(data)
            } else {
                _state.update {
                    it.copy(
                        navigateToLogin = true
                    )
                }
            }
        }
        // Runs on every path, and the false argument avoids forcing a configuration reload.
        goingToForeground(false)
    }

    fun onExperienceBannerClick(url: String) {
        openDeepLink(url)
    }

    fun onNewIntent(dataString: String) {
        openDeepLink(dataString)
    }

    /**
     * The onboarding screen is already latched as shown, so the recheck can move on to the
     * introduction.
     */
    fun onOnboardingNavigationDone() {
        _state.update { it.copy(showContentPreferences = false) }
        checkIntroductoryScreens()
    }

    /**
     * The flag chooses which of the two screens, malfunction or introduction, is hidden.
     */
    fun onShowIntroductionDone(malfunction: Boolean) {
        _state.update {
            if (malfunction) {
                it.copy(showMalfunction = false)
            } else {
                it.copy(showIntroduction = false)
            }
        }
    }

    fun onIntroductoryIsClosed() {
        this.checkIntroductoryScreens()
    }

    /**
     * Rechecks after what's new closes. newsAlreadyShown is already latched, so the next screen by
     * priority can be chosen.
     */
    fun onWhatsNewDismiss() {
        viewModelScope.launch {
            this@MainViewModel.checkIntroductoryScreens()
        }
    }

    fun navigationToSplashCompleted() {
        _state.update { it.copy(navigateToLogin = false, showLoading = false) }
    }

    fun navigationToChangePasswordCompleted() {
        _state.update { it.copy(navigateToChangePassword = false) }
    }

    fun onDeactivationAlertShown() {
        _state.update { it.copy(activeDevice = true) }
    }

    /**
     * Local user data is cleared before the user is sent back to login.
     */
    fun onAcceptDeviceDeactivation() {
        clearAllDataUser.clear()
        _state.update {
            it.copy(
                navigateToLogin = true
            )
        }
    }

    fun logoutDialogShown() {
        _state.update { it.copy(showLogoutDialog = "") }
    }

    fun onChangePasswordCompleted() {
        passwordAlreadyChanged = true
        checkIntroductoryScreens()
    }

    /**
     * Clears every deep-link output so the same destination is not handled again, and turns
     * loading off.
     */
    fun onDeepLinkNavigationDone() {
        _state.update {
            it.copy(
                listIdDestination = "",
                catalogIdDestination = "",
                recordIdDestination = "",
                experienceId = "",
                experienceDestinationUrl = "",
                experienceName = "",
                searchParams = null,
                showLoading = false
            )
        }
    }

    /**
     * Holds the collector started by the latest onResume call.
     */
    private var deepLinkInfoJob: Job? = null

    /**
     * Each call starts a new collector and cancels the one started by the previous call, so only
     * one collector is active at a time.
     */
    fun onResume() = viewModelScope.launch {
        // Each message from the deep-linking observer is handled as a deep-link URL.
        getDeepLinkingInfoUseCase.observe()
            .collect() {
                this@MainViewModel.openDeepLink(it.message)
            }
    }.also {
        deepLinkInfoJob?.cancel()
        deepLinkInfoJob = it
    }

    /**
     * Returns navigation to Idle after the UI has acted on it.
     */
    fun onNavigationDone() {
        _navigationState.value = NavigationState.Idle
    }
}

/**
 * A stored loan that can still be opened: free loans never expire, and an endTime of 0 or less
 * means no expiry (the same rule the repository uses to delete expired loans offline).
 */
private fun LoanRecord.isAvailable(): Boolean =
    isFree || endTime <= 0L || endTime >= System.currentTimeMillis()
