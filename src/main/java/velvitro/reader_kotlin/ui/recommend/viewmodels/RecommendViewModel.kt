/*
 * Decides when to show an app recommendation dialog and records how the user answers it. The
 * public callbacks launch coroutines in the inherited scope; these read and write stored counters
 * through injected use cases, and onResume combines app starts with distinct opened resources into
 * state.showRecommend. A cached isRecommendAppAllowed flag gates counting and the requirement
 * check. It is loaded at construction and reloaded after doNotShareApp writes false. Each dialog
 * answer sends a tracker event.
 */
package velvitro.reader_kotlin.ui.recommend.viewmodels

import analytics3.AnalyticsTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import valbelia.RecommendationFilter
import valbelia.GetResourcesOpened
import valbelia.SetResourcesOpened
import valbelia.RecommendationSource
import valbelia.RecommendationState
import valbelia.GetUserCanRecommendApp

class RecommendViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getUserCanRecommendApp: GetUserCanRecommendApp,
    private val getAppStarts: RecommendationSource,
    private val getResourcesOpened: GetResourcesOpened,
    private val setAppStarts: RecommendationFilter,
    private val setUserWantsToRecommendApp: RecommendationState,
    private val setResourcesOpened: SetResourcesOpened,
    private val analytics: AnalyticsTracker
) : ScopedViewModel(uiDispatcher) {
    data class RecommendState(
        val showRecommend: Boolean = false,
        val shareApp: Boolean = false
    )

    companion object {
        /**
         * Both thresholds are inclusive: 10 starts with 3 resources shows the dialog, while 9
         * starts does not.
         */
        const val MIN_APP_OPENINGS = 10
        const val MIN_DIFFERENT_RESOURCES_OPEN = 3
    }

    private val _status = MutableStateFlow(RecommendState())
    val state: StateFlow<RecommendState> = _status.asStateFlow()
    /**
     * Stays true until getUserCanRecommendApp first emits, so callbacks arriving before then still
     * count.
     */
    private var isRecommendAppAllowed = true

    init {
        checkIfRecommendAppAllowed()
    }

    /**
     * Ids already stored are skipped, so the list stays distinct and its size counts distinct
     * resources. A new id is placed before the older ones.
     */
    private fun addResourceOpened(recordId: String) = launch {
        getResourcesOpened().collect { resources ->
            if (!resources.contains(recordId)) {
                val newResources = mutableListOf(recordId)
                newResources.addAll(resources)
                updateResourcesOpened(newResources)
            }
        }
    }

    private fun checkIfRecommendAppAllowed() = launch {
        // Errors from the source are swallowed, which leaves the flag at its previous value.
        getUserCanRecommendApp()
            .catch {}
            .collect { userWantsToShareApp ->
                isRecommendAppAllowed = userWantsToShareApp
            }
    }

    // The recommend dialog shows once the app was opened often enough and enough distinct resources were opened
    private fun checkRequirements() = launch {
        // The check runs again whenever either source emits. It reads isRecommendAppAllowed at
        // that moment rather than observing it.
        getAppStarts().combine(
            getResourcesOpened()
        ) { appStarts, resourcesOpened ->
            isRecommendAppAllowed && appStarts >= MIN_APP_OPENINGS && resourcesOpened.size >= MIN_DIFFERENT_RESOURCES_OPEN
        }.collect { recommendApp ->
            _status.update {
                it.copy(showRecommend = recommendApp)
            }
        }
    }

    /**
     * Both counters are reset. The resource write starts only after the app-start flow completes,
     * because collect suspends.
     */
    private fun cleanRecommendData() = launch {
        setAppStarts(0).collect {}
        setResourcesOpened(emptyList()).collect {}
    }

    private fun dismissDialog() {
        _status.update {
            it.copy(showRecommend = false)
        }
    }

    private fun doNotShareApp() = launch {
        setUserWantsToRecommendApp(false).collect {
            checkIfRecommendAppAllowed()
        }
    }

    /**
     * Writes the stored count plus one, so 4 becomes 5. flatMapLatest cancels a pending write if
     * getAppStarts emits again.
     */
    private fun updateAppStarts() = launch {
        getAppStarts()
            .flatMapLatest { appStarts ->
                setAppStarts(appStarts + 1)
            }.collect {}
    }

    private fun updateResourcesOpened(resources: List<String>) = launch {
        setResourcesOpened(resources).collect {}
    }

    fun onAppOpen() {
        if (isRecommendAppAllowed.not()) return
        updateAppStarts()
    }

    /**
     * Resets the share request that onShare raised.
     */
    fun onAppShared() {
        _status.update {
            it.copy(shareApp = false)
        }
    }

    fun onNotShare() {
        analytics.track("EVENT_RECOMMEND_APP_NO")
        doNotShareApp()
        cleanRecommendData()
        dismissDialog()
    }

    fun onRemindMeLater() {
        analytics.track("EVENT_RECOMMEND_APP_LATER")
        cleanRecommendData()
        dismissDialog()
    }

    fun onResourceOpen(recordId: String) {
        if (isRecommendAppAllowed.not()) return
        addResourceOpened(recordId)
    }

    fun onResume() {
        checkRequirements()
    }

    fun onShare() {
        analytics.track("EVENT_RECOMMEND_APP_YES")
        // Sharing also marks the user as not wanting to recommend, so the dialog is not offered
        // again.
        doNotShareApp()
        cleanRecommendData()
        _status.update {
            it.copy(shareApp = true)
        }
        dismissDialog()
    }
}
