package velvitro.reader_kotlin.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.Event
import app.config.AppConfiguration
import app.library.model.RootStatus
import introduction.IntroductionFlag.IntroductionFlags
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader.domain.login.UserInfo
import statistics.GetIntroductionFlagUseCase

class MainViewModel internal constructor(
    private val checkEssentialDataUseCase: CheckEssentialData,
    private val getOnboardingFlagUseCase: GetOnboardingFlagUseCase,
    private val getIntroductionFlagUseCase: GetIntroductionFlagUseCase,
    private val shouldShowWhatsNew: ShouldShowWhatsNew,
    private val loadBookListUseCase: LoadBookListUseCase,
    private val getBookClubUrlUseCase: GetBookClubUrlUseCase,
    private val trackStatisticsUseCase: TrackStatisticsUseCase,
    private val deviceRootStatusUseCase: GetDeviceRootStatusUseCase,
    private val oblevex: NewsManager,
    private val updateBookClubConfiguration: SaveBookClubConfigurationUseCase,
    private val getActivationStatusUseCase: GetActivationStatusUseCase

) : ViewModel() {

    /**
     * extraBufferCapacity of 1 lets tryEmit succeed without a suspended collector; a second reset
     * emitted before the first is collected is dropped, which is harmless since both only set
     * loading to true.
     */
    private val _stateReset = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val _state = MutableStateFlow(
        /**
         * Initial state of the screen.
         */
        MainUiState(
            loading = true,
            usageAccessMessageVisible = false,
            initializeMaestroUseCase = false,
            configuration = null
        )
    )
    /**
     * A StateFlow ignores a value equal to the current one, so tracking the same url twice in a
     * row opens it only once.
     */
    private val _deepLink = MutableStateFlow<String?>(null)

    private val _rootStatusEvent = MutableStateFlow<Event<RootStatus?>?>(null)
    val rootStatusEvent: StateFlow<Event<RootStatus?>?> = _rootStatusEvent

    private val _navigationState = MutableStateFlow<NavigationState>(NavigationState.Loading)
    val navigationState: StateFlow<NavigationState> = _navigationState

    /**
     * The main state of the screen.
     */
    val state: StateFlow<MainUiState> = _state

    /**
     * The info of the user logged in.
     */
    lateinit var userInfo: UserInfo

    init {
        viewModelScope.launch {
            _stateReset.collect {
                _state.update {
                    it.copy(loading = true)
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
        // This changes only the loading flag, not a separate camera field.
        _state.update {
            it.copy(loading = value)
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

    fun trackDeepLink(url: String?) {
        _deepLink.value = url
    }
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
        // The actual state change happens in the collector started in init.
        _stateReset.tryEmit(Unit)
    }

    fun checkEssentialData() {
        viewModelScope.launch {
            checkEssentialDataUseCase()
                .catch { }
                .collect { onUserInfo(it) }
        }
    }

    fun checkIntroductoryScreens() {
        viewModelScope.launch {
            // Each pair emitted recomputes the introductory flags; errors are swallowed, leaving
            // the state untouched.
            checkEssentialDataUseCase()
                .catch { }
                .collect { (configuration, loggedUserInfo) ->
                    val onboardingEnabled = getOnboardingFlagUseCase(loggedUserInfo, configuration).first()
                    val introductionFlags = getIntroductionFlagUseCase(configuration).first()
                    val newsEnabled = shouldShowWhatsNew(oblevex.getNews()).first()
                    _state.update {
                        checkState(it, onboardingEnabled, introductionFlags, newsEnabled)
                    }
                }
        }
    }

    fun getDeviceRootStatus() {
        viewModelScope.launch {
            deviceRootStatusUseCase()
                .catch { }
                .collect { _rootStatusEvent.value = Event(it) }
        }
    }

    /**
     * Any error from loading the book list is swallowed and the navigation state stays Loading.
     */
    fun onCreateView() {
        viewModelScope.launch {
            loadBookListUseCase()
                .catch { }
                .collect { loans ->
                    if (loans.isEmpty()) {
                        _navigationState.value = NavigationState.Empty
                    } else {
                        _navigationState.value = NavigationState.WithLoans
                    }
                }
        }
    }

    /**
     * Requires checkEssentialData to have delivered user info first, otherwise reading userInfo
     * throws.
     */
    fun sendPendingStatistics() {
        viewModelScope.launch {
            trackStatisticsUseCase(userInfo.credential.token)
                .catch { }
                .collect { }
        }
    }

    /**
     * Computes the next state from the flags of the introductory screens.
     */
    suspend fun checkState(
        state: MainUiState,
        onboardingEnabled: Boolean,
        introductionFlagsEnabled: IntroductionFlags,
        newsEnabled: Boolean
    ): MainUiState = when {
        // While loading is true the state is returned unchanged, so no introductory navigation
        // event fires until something sets loading to false; onboarding wins over introduction
        // video, which wins over what's new.
        state.loading -> state
        onboardingEnabled -> state.copy(
            loading = false,
            welcomeOnboardingNavEvent = Event(Unit)
        )
        introductionFlagsEnabled.oldFlag || introductionFlagsEnabled.newFlag ->
            state.copy(
                loading = false,
                introductionVideoNavEvent = Event(Unit)
            )
        newsEnabled -> state.copy(
            loading = false,
            whatsNewNavEvent = Event(Unit)
        )
        else -> state.copy(loading = false)
    }

    /**
     * Urls without the experience marker are handed to the screen as a plain deep-link event and
     * also end the loading state.
     */
    private fun openDeepLink(url: String) {
        if (!url.contains(Experience.EXPERIENCE)) {
            _state.update {
                it.copy(
                    loading = false,
                    openDeepLinkEvent = Event(url)
                )
            }
            return
        }
        // For a url like ".../<EXPERIENCE>42/abc", experienceId is "42" (text up to the next
        // slash) and experienceCode is "abc" (text after the last slash).
        val experienceId = url.substringAfter(Experience.EXPERIENCE).substringBefore('/')
        val experienceCode = url.substringAfterLast('/')
        viewModelScope.launch {
            loadBookListUseCase.getRecord(experienceId)
                .catch { it.printStackTrace() }
                .collect { loanRecord ->
                    getBookClubUrlUseCase(experienceId).collect { bookClubUrl ->
                        val joinExperienceUrl =
                            bookClubUrl + "&experienceCode=" + experienceCode + "&section=joinExperience"
                        // Every book club url emitted for the record overwrites the previous join
                        // data, and joinExperienceShown is cleared so the screen shows the new
                        // one.
                        _state.update {
                            it.copy(
                                experienceId = experienceId,
                                joinExperienceUrl = joinExperienceUrl,
                                recordTitle = loanRecord?.title ?: "",
                                joinExperienceShown = false
                            )
                        }
                    }
                }
        }
    }

    /**
     * Stores userInfo first, because sendPendingStatistics reads it and throws if it was never
     * set.
     */
    private suspend inline fun onUserInfo(value: Pair<AppConfiguration, UserInfo>) {
        val (configuration, loggedUserInfo) = value
        userInfo = loggedUserInfo

        // firstOrNull yields null when the activation flow completes empty; in that case the
        // configuration and profile picture are not published either.
        val isActivated = getActivationStatusUseCase(userInfo)
            .firstOrNull()
        // The book club configuration is saved only when a book club id is configured, and this
        // suspends until that flow completes.
        if (configuration.bookClubId.isNotEmpty()) {
            updateBookClubConfiguration()
                .collect()
        }
        if (isActivated != null) {
            _state.update {
                val profilePictureUrl = userInfo.profilePictureUrl

                it.copy(
                    configuration = configuration,
                    profilePictureUrl = profilePictureUrl,
                    isActivate = isActivated
                )
            }
        }
    }
}
