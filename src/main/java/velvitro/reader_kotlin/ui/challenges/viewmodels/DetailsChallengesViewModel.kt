/*
 * Backs a challenge details screen. It adds a daily or monthly personal challenge, removes
 * challenges, runs a record search and tells the screen where to navigate. Each public action
 * launches a coroutine that collects a use case flow. The flow sets loading when it starts and
 * sets error when it fails, and each value it emits goes to a private apply method. Two StateFlows
 * are exposed: challenge state for drawing the screen and navigation state for moves. A StateFlow
 * keeps its last value, so the screen should call onNavigationDone after it acts on a target. The
 * coroutine scope is created in init and destroyed in onCleared.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import app.challenges.DailyChallenge
import app.challenges.MonthChallenge
import challenges.mapping.toDailyChallengeUI
import challenges.mapping.toMonthlyChallengeUI
import usecase.feed.AddDailyChallengeUseCase
import usecase.feed.AddMonthChallengeUseCase
import usecase.feed.DeletePersonalChallengeUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.TitlesChallengeUI
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import app.records.usecase.FetchRecordsUseCase
import search.model.SearchResult
import app.mapping.toSearchResultUi

class DetailsChallengesViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val deletePersonalChallenge: DeletePersonalChallengeUseCase,
    private val addMonthChallengeUseCase: AddMonthChallengeUseCase,
    private val addDailyChallengeUseCase: AddDailyChallengeUseCase,
    private val getEmptySearch: FetchRecordsUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * Everything the screen draws. The daily and monthly slots are updated separately, so adding
     * one challenge keeps whatever is in the other.
     */
    data class ChallengeStage(
        val loading: Boolean = false,
        val dailyChallenges: DailyChallengeUI? = null,
        val monthlyChallenges: MonthlyChallengeUI? = null,
        val error: Boolean = false,
        val isRemove: Boolean = false
    )

    /**
     * Only this class writes the state. Observers get a read-only view through challengeState.
     */
    private val _challengeState = MutableStateFlow(ChallengeStage())
    val challengeState: StateFlow<ChallengeStage> = _challengeState.asStateFlow()

    /**
     * Where the screen should go next. NoNavigation is the resting value after a move has been
     * handled.
     */
    sealed class NavigationTarget {
        /**
         * Holds record ids joined by commas, as built in onNavigationToRecords.
         */
        data class SearchResultContents(val recordsIds: String) : NavigationTarget()
        data class SearchResultEmpty(val searchResult: SearchResultUi) : NavigationTarget()
        data object GoBack : NavigationTarget() {
            override fun toString(): String {
                return "GoBack"
            }
        }

        data object NoNavigation : NavigationTarget() {
            override fun toString(): String {
                return "None"
            }
        }

        data class RecordInfo(val recordId: String) : NavigationTarget()
    }

    data class NavigationState(
        val navigation: NavigationTarget = NavigationTarget.NoNavigation
    )

    private val _navigationState = MutableStateFlow(NavigationState())
    val navigationState: StateFlow<NavigationState> = _navigationState.asStateFlow()

    /**
     * Creates the scope that the launch calls below run in, so it has to run before any action is
     * triggered.
     */
    init {
        initScope()
    }

    /**
     * The id and force values go to the use case unchanged. onStart sets loading but leaves any
     * earlier error flag as it is, and the flag is cleared only when a result is emitted.
     */
    fun addPersonalDailyChallenge(id: Int, force: Boolean = false) {
        launch(uiDispatcher) {
            addDailyChallengeUseCase.invoke(id, force)
                .onStart {
                    _challengeState.update {
                        it.copy(loading = true)
                    }
                }.catch {
                    _challengeState.update {
                        it.copy(loading = false, error = true)
                    }
                }.collect { applyDailyResult(it) }
        }
    }

    /**
     * Works the same way as the daily version but fills the monthly slot.
     */
    fun addPersonalMonthChallenge(id: Int, force: Boolean = false) {
        launch(uiDispatcher) {
            addMonthChallengeUseCase.invoke(id, force)
                .onStart {
                    _challengeState.update {
                        it.copy(loading = true)
                    }
                }.catch {
                    _challengeState.update {
                        it.copy(loading = false, error = true)
                    }
                }.collect { applyMonthlyResult(it) }
        }
    }

    /**
     * The emitted Boolean decides whether both challenges are cleared; see applyRemoveResult.
     */
    fun removePersonalChallenge(remove: Boolean) {
        launch(uiDispatcher) {
            deletePersonalChallenge.invoke(remove)
                .onStart {
                    _challengeState.update {
                        it.copy(loading = true)
                    }
                }.catch {
                    _challengeState.update {
                        it.copy(loading = false, error = true)
                    }
                }.collect { applyRemoveResult(it) }
        }
    }

    /**
     * Calls launch without uiDispatcher, so it runs in the scope's own context, and it returns the
     * Job. Unlike the add and remove actions, starting this search also clears the error flag.
     */
    fun sendRequestSearch() = launch {
        // Asks for one page of records, sized by PAGE_SIZE.
        getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE)
            .catch { _challengeState.update { it.copy(loading = false, error = true) } }
            .onStart { _challengeState.update { it.copy(loading = true, error = false) } }
            .collect {
                applySearchResult(searchResult = it)
            }
    }

    /**
     * Resets to NoNavigation so that a screen collecting again does not repeat the last move.
     */
    fun onNavigationDone() {
        _navigationState.value = NavigationState(NavigationTarget.NoNavigation)
    }

    fun onNavigationRecord(recordId: String) {
        _navigationState.value = NavigationState(NavigationTarget.RecordInfo(recordId))
    }

    fun onNavigationToRecords(recordIds: List<TitlesChallengeUI>) {
        // For example, titles with record ids "a" and "b" give the target "a,b". An empty list
        // gives an empty string.
        _navigationState.value = NavigationState(NavigationTarget.SearchResultContents(recordIds.joinToString(",") { it.recordId }))
    }

    private fun applyDailyResult(daily: DailyChallenge) {
        _challengeState.update {
            it.copy(
                loading = false,
                dailyChallenges = daily.toDailyChallengeUI(),
                error = false
            )
        }
    }

    private fun applyMonthlyResult(monthly: MonthChallenge) {
        _challengeState.update {
            it.copy(
                loading = false,
                monthlyChallenges = monthly.toMonthlyChallengeUI(),
                error = false
            )
        }
    }

    // A successful removal clears both challenges and leaves the screen
    private fun applyRemoveResult(removed: Boolean) {
        // If removed is false, both challenges stay as they were and error becomes true. If it is
        // true, both slots become null and error becomes false.
        _challengeState.update {
            it.copy(
                loading = false,
                dailyChallenges = if (removed) null else it.dailyChallenges,
                monthlyChallenges = if (removed) null else it.monthlyChallenges,
                error = !removed
            )
        }
        // Navigation is set after the state update, so the cleared state is already in place when
        // GoBack is seen.
        if (removed) {
            _navigationState.value = NavigationState(NavigationTarget.GoBack)
        }
    }

    private fun applySearchResult(searchResult: SearchResult) {
        // Each emitted result replaces the navigation target with an empty-search target, and then
        // loading and error are cleared.
        _navigationState.value = NavigationState(NavigationTarget.SearchResultEmpty(searchResult.toSearchResultUi()))
        _challengeState.update {
            it.copy(
                loading = false,
                error = false
            )
        }
    }

    override fun onCleared() {
        // Tears down the scope so any running flow collections stop before the view model is
        // cleared.
        destroyScope()
        super.onCleared()
    }
}
