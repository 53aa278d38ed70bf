/*
 * Backs a settings screen by reading stored preferences and remote configuration into one
 * immutable SettingsUiState held in a StateFlow. Each toggle click becomes an analytics event, a
 * write through its use case, and a copy of that state. Synchronous settings are read once at
 * construction, while patron data is observed from onCreateView and overwrites the holds and
 * recommendations flags on every emission. Holds, recommendations and language changes first check
 * isConnectionAvailable(); when it returns false they only raise showNetworkRequiredDialog, which
 * the screen clears through onNetworkRequiredDialogShown.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics3.AnalyticsTracker
import app.common.Event
import app.usecase.FlagUseCase
import app.usecase.GetBooleanFlagUseCase
import app.usecase.GetBooleanFlowUseCase
import app.usecase.GetConfigUseCase
import bookshelf.usecases.CountRecordsUseCase
import bookshelf.usecases.SetSortOrderUseCase
import kotlinx.coroutines.CoroutineDispatcher
import download.DownloadType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import usecases.settings.GetPatronInfo
import settings.GetSettingsDownloadEnableOnlyWifi
import usecases.settings.IsDarkModeEnabled as GetSettingMode
import usecases.settings.GetShowRecommendationsSettings
import usecases.settings.IsFeatureFourEnabled as IsAccessibilityActive
import usecases.settings.SetSettingFlag
import usecases.settings.SetSettingOption

/**
 * uiDispatcher goes straight to ScopedViewModel; every other dependency is a use case that the
 * handlers below read or write.
 */
class SettingsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val analytics: AnalyticsTracker,
    private val getConfiguration: GetConfigUseCase,
    private val getSettingsDownloadType: CountRecordsUseCase,
    private val setSettingsDownloadType: SetSortOrderUseCase,
    private val getSettingsDownloadEnableOnlyWifi: GetSettingsDownloadEnableOnlyWifi,
    private val storeSettingsDownloadEnableOnlyWifi: SetSettingOption,
    private val getShowRecommendationsSettings: GetShowRecommendationsSettings,
    private val postPatronsAutoAcceptHolds: GetBooleanFlagUseCase,
    private val getSettingMode: GetSettingMode,
    private val storeSettingsMode: GetBooleanFlowUseCase,
    private val isAccessibilityActive: IsAccessibilityActive,
    private val storeAccessibility: SetSettingFlag,
    private val postPatronsShowRecommendations: FlagUseCase,
    private val refreshOrGetLocalUserInfo: GetPatronInfo
) : ScopedViewModel(uiDispatcher) {
    /**
     * Every field defaults to false, so until loadSettings has run, all toggles read as off and
     * all optional sections as hidden.
     */
    data class SettingsUiState(
        val isLoading: Boolean = false,
        val automaticDownloadEnabled: Boolean = false,
        val allowDownloadWithData: Boolean = false,
        val showHoldsSettings: Boolean = false,
        val autoAcceptHoldsEnabled: Boolean = false,
        val showAccessibility: Boolean = false,
        val isDarkModeEnabled: Boolean = false,
        val isAccessibleLayoutEnabled: Boolean = false,
        val showRecommendationsSettings: Boolean = false,
        val areRecommendationsEnabled: Boolean = false,
        val showNetworkRequiredDialog: Boolean = false,
        val isLanguageSettingsShowing: Boolean = false
    )

    /**
     * This is declared before the init block so that it already exists when loadSettings updates
     * it during construction. update applies each copy atomically, so handlers running
     * concurrently don't drop each other's fields.
     */
    private val _uiState = MutableStateFlow(SettingsUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * Each emission carries the newly chosen dark-mode value, and is set only after the store flow
     * emits.
     */
    private val _appThemeChanged = MutableLiveData<Event<Boolean>>()
    val appThemeChanged: LiveData<Event<Boolean>> = _appThemeChanged

    /**
     * The value is always true; its arrival alone is the request to open the language screen.
     */
    private val _navigateToLanguageFragment = MutableLiveData<Event<Boolean>>()
    val navigateToLanguageFragment: LiveData<Event<Boolean>> = _navigateToLanguageFragment

    init {
        loadSettings()
    }

    /**
     * Each call launches a new patron collection, so calling it again adds another collector.
     */
    fun onCreateView() {
        getUserData()
    }

    /**
     * Only ALWAYS or NEVER is written here, so a stored LIMIT_SIZE, which loads as enabled, is
     * replaced by one of them after any click.
     */
    fun onAutomaticDownloadToggleClicked(checked: Boolean) {
        val settingValue = if (checked) {
            analytics.track("EVENT_DOWNLOAD_ALWAYS")
            DownloadType.ALWAYS.value
        } else {
            analytics.track("EVENT_DOWNLOAD_NEVER")
            DownloadType.NEVER.value
        }
        setSettingsDownloadType(settingValue)
        _uiState.update { it.copy(automaticDownloadEnabled = checked) }
    }

    fun onAllowMobileDataToggleClicked(checked: Boolean) {
        analytics.track(if (checked) "EVENT_DOWNLOAD_WITHOUT_WIFI" else "EVENT_DOWNLOAD_WITH_WIFI")
        // The stored flag means "Wi-Fi only", the opposite of the toggle's "allow mobile data"
        storeSettingsDownloadEnableOnlyWifi.setOption(!checked)
        _uiState.update { it.copy(allowDownloadWithData = checked) }
    }

    /**
     * When offline, nothing is tracked or posted. Otherwise autoAcceptHoldsEnabled changes once
     * per emission of the returned flow; if the flow completes without emitting, the state keeps
     * its old value.
     */
    fun onAutoAcceptHoldToggleClicked(checked: Boolean) = launch {
        if (!isConnectionAvailable()) {
            updateShowNetworkRequiredDialog(true)
            return@launch
        }
        analytics.track(if (checked) "EVENT_ACTIVATE_HOLDS" else "EVENT_DEACTIVATE_HOLDS")
        val postHoldAutoAccept = postPatronsAutoAcceptHolds.getBooleanFlag(checked)
        postHoldAutoAccept.collect {
            updateLoading(false)
            _uiState.update { it.copy(autoAcceptHoldsEnabled = checked) }
        }
    }

    /**
     * There is no connection check here, and both the theme event and the state change follow each
     * emission of the store flow, so the view hears of the change only after it is stored.
     */
    fun onDarkModelToggleClicked(checked: Boolean) = launch {
        analytics.track(if (checked) "EVENT_HIGH_CONTRAST_ON" else "EVENT_HIGH_CONTRAST_OFF")
        storeSettingsMode.getBooleanFlow(checked).collect {
            _appThemeChanged.value = Event(checked)
            _uiState.update { it.copy(isDarkModeEnabled = checked) }
        }
    }

    /**
     * The flag is written and the state updated within the call, unlike the flow-based toggles.
     */
    fun onAccessibleLayoutToggleClicked(checked: Boolean) {
        analytics.track(if (checked) "EVENT_ACCESSIBLE_INTERFACE_ON" else "EVENT_ACCESSIBLE_INTERFACE_OFF")
        storeAccessibility.setFlag(checked)
        _uiState.update { it.copy(isAccessibleLayoutEnabled = checked) }
    }

    /**
     * This follows the same pattern as onAutoAcceptHoldToggleClicked: when offline only the dialog
     * is raised, and areRecommendationsEnabled follows each emission of the post flow.
     */
    fun onRecommendationsToggleClicked(checked: Boolean) = launch {
        if (!isConnectionAvailable()) {
            updateShowNetworkRequiredDialog(true)
            return@launch
        }
        analytics.track(if (checked) "EVENT_RECOMMENDATIONS_ON" else "EVENT_RECOMMENDATIONS_OFF")
        val postRecommendations = postPatronsShowRecommendations.execute(checked)
        postRecommendations.collect {
            updateLoading(false)
            _uiState.update { it.copy(areRecommendationsEnabled = checked) }
        }
    }

    /**
     * This is not launched, so the connection check and the navigation event both happen before
     * the call returns. isLanguageSettingsShowing stays true until
     * onLanguageSettingsBackButtonPressed.
     */
    fun onLanguageSettingClicked() {
        if (!isConnectionAvailable()) {
            updateShowNetworkRequiredDialog(true)
            return
        }
        _navigateToLanguageFragment.value = Event(true)
        _uiState.update { it.copy(isLanguageSettingsShowing = true) }
    }

    fun onLanguageSettingsBackButtonPressed() = _uiState.update { it.copy(isLanguageSettingsShowing = false) }

    fun onNetworkRequiredDialogShown() = updateShowNetworkRequiredDialog(false)

    /**
     * Both ALWAYS and LIMIT_SIZE count as enabled, while NEVER or any other stored value gives
     * false; for example, a stored LIMIT_SIZE yields true and the toggle shows as on.
     */
    private fun getAutomaticDownloadEnabled(): Boolean {
        return getSettingsDownloadType().let {
            it == DownloadType.ALWAYS.value || it == DownloadType.LIMIT_SIZE.value
        }
    }

    /**
     * onStart raises isLoading before the first value arrives. Every patron emitted then clears it
     * and replaces both server-backed flags, overriding any toggle state set earlier.
     */
    private fun getUserData() = launch {
        refreshOrGetLocalUserInfo.observePatron().onStart {
            updateLoading(true)
        }.collect {
            updateLoading(false)
            _uiState.update { currentState ->
                currentState.copy(
                    autoAcceptHoldsEnabled = it.autoAcceptHolds,
                    areRecommendationsEnabled = it.showRecommendations
                )
            }
        }
    }

    /**
     * A null config hides both the holds and accessibility sections, because the == true
     * comparison is false for null. allowDownloadWithData inverts the Wi-Fi-only flag, mirroring
     * how the toggle handler writes it.
     */
    private fun loadSettings() {
        val config = getConfiguration.getConfig()
        _uiState.update {
            it.copy(
                automaticDownloadEnabled = getAutomaticDownloadEnabled(),
                allowDownloadWithData = !getSettingsDownloadEnableOnlyWifi.isOnlyWifiEnabled(),
                showHoldsSettings = config?.showHolds == true,
                showAccessibility = config?.showAccessibility == true,
                isDarkModeEnabled = getSettingMode.isDarkModeEnabled(),
                isAccessibleLayoutEnabled = isAccessibilityActive.isFeatureFourEnabled(),
                showRecommendationsSettings = getShowRecommendationsSettings.isResourceAvailable()
            )
        }
    }

    /**
     * Only getUserData's onStart sets this to true; the handlers and each patron emission set it
     * to false.
     */
    private fun updateLoading(isLoading: Boolean) = _uiState.update { it.copy(isLoading = isLoading) }

    private fun updateShowNetworkRequiredDialog(isShown: Boolean) = _uiState.update { it.copy(showNetworkRequiredDialog = isShown) }
}
