/*
 * Decides when to show an app-rating prompt by counting app starts and distinct opened resources,
 * and records the user's answer. Each helper launches in the view model's scope and collects a
 * flow from an injected use case. A cached permission flag gates counting and the final check.
 * onResume combines both counters into RateState.showRate, and each answer clears the counters and
 * hides the prompt.
 */
package velvitro.reader_kotlin.ui.rate.viewmodels

import analytics3.AnalyticsTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import valbelia.GetUserCanRateApp
import valbelia.SetCanRate
import valbelia.RecommendationFilter
import valbelia.GetResourcesOpened
import valbelia.SetResourcesOpened
import valbelia.RecommendationSource

class RateViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getUserCanRateApp: GetUserCanRateApp,
    private val getAppStarts: RecommendationSource,
    private val getResourcesOpened: GetResourcesOpened,
    private val setAppStarts: RecommendationFilter,
    private val setUserWantsToRateApp: SetCanRate,
    private val setResourcesOpened: SetResourcesOpened,
    private val analytics: AnalyticsTracker
) : ScopedViewModel(uiDispatcher) {

    /**
     * Starts true, so counting can run before the stored value arrives; because catch {} swallows
     * errors, a failing flow leaves the flag as it was.
     */
    private var isRateAppAllowed = true

    companion object {
        const val MIN_APP_OPENINGS = 5
        const val MIN_DIFFERENT_RESOURCES_OPEN = 2
    }

    init {
        checkIfRateAppAllowed()
    }

    data class RateState(val showRate: Boolean = false, val rateApp: Boolean = false)

    private val _status = MutableStateFlow(RateState())

    val state: StateFlow<RateState> = _status.asStateFlow()

    private fun addResourceOpened(recordId: String) = launch {
        /**
         * Puts recordId in front of the stored ids and skips ids already present, so the list
         * holds distinct resources; for example, stored [a] plus b is written as [b, a].
         */
        getResourcesOpened(true).collect { resources ->
            if (resources.contains(recordId)) {
                return@collect
            } else {
                mutableListOf(recordId).run {
                    addAll(resources)
                    updateResourcesOpened(this)
                }
            }
        }
    }

    private fun checkIfRateAppAllowed() = launch {
        getUserCanRateApp().catch {}
            .collect { isRateAppAllowed = it }
    }

    private fun checkRequirements() = launch {
        // Recomputed on each emission of either counter; for example, 5 starts with 1 resource
        // gives false, and 5 starts with 2 resources gives true only while isRateAppAllowed is
        // true.
        combine(getAppStarts(true), getResourcesOpened(true)) { appStarts, resourcesOpen ->
            isRateAppAllowed && appStarts >= MIN_APP_OPENINGS &&
                    resourcesOpen.size >= MIN_DIFFERENT_RESOURCES_OPEN
        }.collect { isRequirementsRateAppAccomplished ->
            _status.update { it.copy(showRate = isRequirementsRateAppAccomplished) }
        }
    }

    private fun cleanRateData() = launch {
        // Zero starts and an empty list make the count begin again from scratch.
        setAppStarts(0, true).collect()
        setResourcesOpened(emptyList(), true).collect()
    }

    private fun dismissDialog() {
        _status.update { it.copy(showRate = false) }
    }

    private fun doNotRateApp() = launch {
        // After the write, re-reads the stored flag so later onAppOpen and onResourceOpen calls
        // see it.
        setUserWantsToRateApp(false)
            .collect { checkIfRateAppAllowed() }
    }

    private fun updateAppStarts() = launch {
        getAppStarts(true)
            .flatMapLatest { setAppStarts(it + 1, true) }
            .collect()
    }

    private fun updateResourcesOpened(resources: List<String>) = launch {
        setResourcesOpened(resources, true).collect()
    }

    /**
     * Updates preferences based conditions to check up
     */
    fun onAppOpen() {
        if (isRateAppAllowed) updateAppStarts()
    }

    fun onAppShared() {
        _status.update { it.copy(rateApp = false) }
    }

    fun onNotRate() {
        analytics.trackEvent("EVENT_RATE_APP_NO")
        doNotRateApp()
        cleanRateData()
        dismissDialog()
    }

    fun onRate() {
        analytics.trackEvent("EVENT_RATE_APP_YES")
        doNotRateApp()
        cleanRateData()
        // rateApp tells the UI to open rating; onAppShared sets it back to false.
        _status.update { it.copy(rateApp = true) }
        dismissDialog()
    }

    fun onRemindMeLater() {
        analytics.trackEvent("EVENT_RATE_APP_LATER")
        cleanRateData()
        dismissDialog()
    }

    fun onResourceOpen(recordId: String) {
        if (isRateAppAllowed) addResourceOpened(recordId)
    }

    fun onResume() {
        checkRequirements()
    }
}
