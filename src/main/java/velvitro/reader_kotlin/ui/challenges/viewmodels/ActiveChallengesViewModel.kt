/*
 * Backs the active-challenges screen with three independent StateFlows: one for the list of admin,
 * daily and monthly challenges, one for the single expanded detail card, and one for a pending
 * navigation request. Loading methods collect use-case flows and move the list state through
 * loading, then either data or error. Every load, add and remove first clears the detail state, so
 * an open card never outlives a refresh. The onClickDetail methods toggle the detail card by
 * CardType. Navigation is modelled as state: a method stores an event, and the screen must call
 * onNavigationDone after handling it.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import androidx.lifecycle.viewModelScope
import app.challenges.CardType
import app.challenges.ChallengeType
import app.records.usecase.FetchRecordsUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.PastDaysChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.TitlesChallengeUI
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.models.SearchResultUi
import usecase.feed.AddDailyChallengeUseCase
import usecase.feed.AddMonthChallengeUseCase
import usecase.feed.ChallengeProgress
import usecase.feed.ChallengeRepositoryImpl
import usecase.feed.DeletePersonalChallengeUseCase
import app.mapping.toSearchResultUi
import challenges.mapping.toAdminChallengesUI
import challenges.mapping.toDailyChallengeUI
import challenges.mapping.toMonthlyChallengeUI
import challenges.mapping.toRecordAdapterModel
import util.AppUtils

/**
 * Depends on a lifecycle set up by initScope in init and torn down by destroyScope in onCleared;
 * some work runs on viewModelScope and some on the inherited launch with uiDispatcher.
 */
class ActiveChallengesViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getAdminChallengesUseCase: ChallengeRepositoryImpl,
    private val getPersonalChallengesUseCase: ChallengeProgress,
    private val deletePersonalChallenge: DeletePersonalChallengeUseCase,
    private val addMonthChallengeUseCase: AddMonthChallengeUseCase,
    private val addDailyChallengeUseCase: AddDailyChallengeUseCase,
    private val getEmptySearch: FetchRecordsUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * Snapshot of the challenge list; each challenge slot is null when that challenge is absent or
     * was removed, and loading and error are set together by every flow below.
     */
    data class ActiveChallengeStage(
        val loading: Boolean = false,
        val adminGlobalChallenges: AdminChallengesUI? = null,
        val adminAssignedChallenges: AdminChallengesUI? = null,
        val dailyChallenges: DailyChallengeUI? = null,
        val monthlyChallenges: MonthlyChallengeUI? = null,
        val errorMessage: String? = null,
        val error:Boolean = false,
    )

    /**
     * Describes the one detail card currently expanded; typeCard NONE means no card is open, and
     * the other fields are only meaningful for the card type that filled them.
     */
    data class DetailChallengeStage(
        val  targetTitle: Int = 0,
        val  targetContent: Int = 0,
        val  titleText:  String = "",
        val  target: Float? = null,
        val  progress: String? = null,
        val  pastDay: List<PastDaysChallengeUI>? = null,
        val  showTitles: Boolean = false,
        val  creationDate: String = "",
        val  typeChallenge: ChallengeType? = null,
        val  typeCard: CardType = CardType.NONE,
        val  items:  List<RecordAdapterModel>? = null,
        var  contents:  List<TitlesChallengeUI>? = null,
        var  isCompleted: Boolean = false
    )

    /**
     * One-shot navigation requests held in navigationState; None is the idle value restored after
     * each event is handled.
     */
    sealed class NavigationEvent {
        data class RecordInfo(val recordId: String) : NavigationEvent()
        data class SearchResultContents(val recordsIds: String) : NavigationEvent()
        data class SearchResultEmpty(val searchResult: SearchResultUi) : NavigationEvent()
        data object GoBack : NavigationEvent()
        data object None : NavigationEvent()
    }

    /**
     * Wraps the event so a new NavigationState with an equal event still replaces the current
     * value only when it differs.
     */
    data class NavigationState(
        val navigation: NavigationEvent = NavigationEvent.None
    )

    /**
     * Written only inside this class; the screen reads the read-only challengeState view.
     */
    private val _challengeState = MutableStateFlow<ActiveChallengeStage>(ActiveChallengeStage())
    val challengeState = _challengeState.asStateFlow()

    /**
     * Holds at most one expanded card; reset by resetDetailState before every list reload or
     * change.
     */
    private val _challengeDetailState = MutableStateFlow<DetailChallengeStage>(DetailChallengeStage())
    val challengeDetailState = _challengeDetailState.asStateFlow()

    /**
     * Stays on the last event until onNavigationDone sets None, so a collector that re-subscribes
     * would see an unhandled event again.
     */
    private val _navigationState = MutableStateFlow(NavigationState())
    val navigationState = _navigationState.asStateFlow()

    init {
        initScope()
    }

    /**
     * The scope is destroyed before the superclass clears, so coroutines started with launch are
     * cancelled along with the ViewModel.
     */
    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    /**
     * Seeds the list from challenge data the caller already holds, with no loading; every slot is
     * overwritten, so passing null clears that challenge.
     */
    fun onViewCreated(
        monthlyChallenges: MonthlyChallengeUI?,
        dailyChallenges: DailyChallengeUI?,
        adminGlobalChallenges: AdminChallengesUI?,
        adminAssignedChallenges: AdminChallengesUI?
    ) {
        _challengeState.update {
            it.copy(
                adminAssignedChallenges = adminAssignedChallenges,
                adminGlobalChallenges = adminGlobalChallenges,
                monthlyChallenges = monthlyChallenges,
                dailyChallenges = dailyChallenges,
                loading = false,
                error = false
            )
        }
    }

    /**
     * Loads admin and personal challenges together; the list stays in loading until both sources
     * have produced a value.
     */
    fun onViewCreated() {
        viewModelScope.launch{
            // zip pairs the nth value of each flow, so a list update happens only when both emit,
            // and collection ends when either flow completes, e.g. one admin value and two
            // personal values give one update.
            getAdminChallengesUseCase().zip(getPersonalChallengesUseCase()) { globalAdmin, localData ->
                globalAdmin to localData
            }
                .onStart {
                    // Runs before the upstream flows start, so the previous detail card is closed
                    // even if loading later fails.
                    resetDetailState()
                    _challengeState.update { current ->
                        current.copy(
                            loading = true
                        )
                    }
                }
                .catch {
                    // Handles only exceptions from the zipped flows and onStart; the failure ends
                    // the flow, leaving the old challenge slots in place with error set.
                    _challengeState.update { current ->
                        current.copy(
                            loading = false, error = true
                        )
                    }
                }
                .collect { (adminChallenge, incompleteChallenge) ->
                    _challengeState.update { current ->
                        current.copy(
                            loading = false,
                            adminGlobalChallenges = adminChallenge.globalChallenge?.toAdminChallengesUI(),
                            adminAssignedChallenges = adminChallenge.assignedChallenge?.toAdminChallengesUI(),
                            monthlyChallenges = incompleteChallenge.monthly?.toMonthlyChallengeUI(),
                            dailyChallenges = incompleteChallenge.daily?.toDailyChallengeUI(),
                            error = false,
                        )
                    }
                }
        }
    }

    /**
     * Must be called after the screen acts on an event, otherwise the same event stays in the
     * state and can be handled again.
     */
    fun onNavigationDone() {
        _navigationState.value = NavigationState(navigation = NavigationEvent.None)
    }

    fun onNavigationRecord(
        recordId: String
    ) {
        // Replaces any unhandled event; only the latest navigation request is kept.
        _navigationState.value = NavigationState(NavigationEvent.RecordInfo(recordId))
    }

    fun onNavigationToRecords(
        recordIds: List<TitlesChallengeUI>
    ) {
        // Packs the record ids into one comma-separated string, e.g. ids "a" and "b" become "a,b".
        _navigationState.value = NavigationState(
            navigation = NavigationEvent.SearchResultContents(recordIds.joinToString(separator = ",") { it.recordId })
        )
    }

    /**
     * isDaily selects which personal challenge to delete and later which slot to clear: true
     * targets the daily challenge, false the monthly one.
     */
    fun removePersonalChallenge(isDaily: Boolean){
        launch(uiDispatcher){
            deletePersonalChallenge(isDaily)
                .onStart {
                    resetDetailState()
                    _challengeState.update { current ->
                        current.copy(
                            loading = true
                        )
                    }
                }
                .catch {
                    _challengeState.update { current ->
                        current.copy(
                            loading = false, error = true
                        )
                    }
                }
                .collect{
                    isSuccess->
                    // On success only the removed challenge is cleared from the state
                    _challengeState.update { current ->
                        current.copy(
                            loading = false,
                            dailyChallenges = if(isSuccess && isDaily) null else current.dailyChallenges,
                            monthlyChallenges = if(isSuccess && !isDaily) null else current.monthlyChallenges,
                            error = !isSuccess,
                        )
                    }
                    // The screen is sent back only after a successful delete; a failed delete
                    // leaves error set and the screen unchanged.
                    if(isSuccess){
                        _navigationState.value = NavigationState(NavigationEvent.GoBack)
                    }
                }
        }
    }

    /**
     * Replaces the monthly slot with whatever challenge the use case emits; canUpdate is passed
     * through unchanged and each emission overwrites the previous one.
     */
    fun addPersonalMonthChallenge(categoryId: Int, canUpdate: Boolean = false){
        launch(uiDispatcher){
            addMonthChallengeUseCase(categoryId, canUpdate)
                .onStart {
                    resetDetailState()
                    _challengeState.update { current ->
                        current.copy(
                            loading = true
                        )
                    }
                }
                .catch {
                    _challengeState.update { current ->
                        current.copy(
                            loading = false, error = true
                        )
                    }
                }
                .collect{
                    monthChallenge->
                    _challengeState.update { current ->
                        current.copy(
                            loading = false,
                            monthlyChallenges = monthChallenge.toMonthlyChallengeUI(),
                            error = false,
                        )
                    }
                }
        }
    }

    /**
     * Daily counterpart of addPersonalMonthChallenge, writing only the dailyChallenges slot.
     */
    fun addPersonalDailyChallenge(categoryId: Int, canUpdate: Boolean = false){
        launch(uiDispatcher) {
            addDailyChallengeUseCase(categoryId, canUpdate)
                .onStart {
                    resetDetailState()
                    _challengeState.update { current ->
                        current.copy(
                            loading = true
                        )
                    }
                }
                .catch {
                    _challengeState.update { current ->
                        current.copy(
                            loading = false, error = true
                        )
                    }
                }
                .collect{
                    dailyChallenge->
                    _challengeState.update { current ->
                        current.copy(
                            loading = false,
                            dailyChallenges = dailyChallenge.toDailyChallengeUI(),
                            error = false,
                        )
                    }
                }
        }
    }

    /**
     * Returns the Job so the caller can cancel or await the search; results go out through
     * navigationState rather than challengeState.
     */
    fun sendRequestSearch(): Job {
        return launch {
            // Requests one page of records, sized by the shared pagination constant.
            getEmptySearch.getRecords(PaginationRecyclerView.PAGE_SIZE)
                .catch {
                    // On failure loading is cleared alongside setting error, like the other flows
                    // in this class.
                    _challengeState.update { current ->
                        current.copy(
                            loading = false, error = true
                        )
                    }
                }
                .onStart {
                    // Also clears error, so a retry after a failure starts from a clean flag.
                    _challengeState.update { current ->
                        current.copy(
                            loading = true, error = false
                        )
                    }
                }
                .collect { searchResultData ->
                    _challengeState.update { current ->
                        current.copy(
                            loading = false, error = false
                        )
                    }
                    // Each emitted result raises a new SearchResultEmpty event, replacing any
                    // event not yet handled.
                    _navigationState.value = NavigationState(
                        NavigationEvent.SearchResultEmpty(searchResult = searchResultData.toSearchResultUi())
                    )
                }
        }
    }

    /**
     * Returns the detail fields to their defaults, which also sets typeCard to NONE and closes any
     * open card.
     */
    private fun resetDetailState(){
        _challengeDetailState.update { detail ->
            detail.copy(isCompleted = false,
            targetTitle = 0,
            targetContent = 0,
            titleText = "",
            target = null,
            pastDay = null,
            showTitles = false,
            creationDate = "",
            typeChallenge = null,
            typeCard = CardType.NONE,
            items = null,
            contents = null)
        }
    }

    /**
     * Toggles the admin card: clicking the card type already shown closes it, otherwise the detail
     * is filled from this challenge; global and assigned are separate types, so switching between
     * them reopens rather than closes.
     */
    fun onClickDetailAdmin(admin: AdminChallengesUI, isGlobal: Boolean){
        val type  = if(isGlobal) CardType.ADMIN_GLOBAL else CardType.ADMIN_ASSIGNED

        // Only typeCard is compared, so clicking a different challenge of the same type closes the
        // card instead of showing the new one.
        if(_challengeDetailState.value.typeCard == type){
            _challengeDetailState.update { detail ->
                detail.copy(typeCard = CardType.NONE)
            }
        }else{
            // Completion compares progress to target, e.g. progress 5 with target 5 is completed,
            // 4 with 5 is not.
            _challengeDetailState.update { detail ->
                detail.copy(
                    titleText = admin.name,
                    target = admin.target.toFloat(),
                    pastDay = null,
                    showTitles = false,
                    creationDate = AppUtils.formatDate(admin.creationDate)!!,
                    typeChallenge = admin.type,
                    typeCard = type,
                    items = null,
                    contents = admin.contents,
                    isCompleted = admin.progress >= admin.target
                )
            }
        }
    }

    /**
     * Toggles the monthly card, filling it with the completed titles turned into record list
     * items.
     */
    fun onClickDetailMonth(monthChallenges: MonthlyChallengeUI){
        val type  = CardType.MONTH

        if(_challengeDetailState.value.typeCard == type){
            _challengeDetailState.update { detail ->
                detail.copy(typeCard = CardType.NONE)
            }
        }else{
            // Integer division of 30 by the title target, e.g. 4 titles gives 7 (7.5 truncated);
            // targetTitles must not be 0, since integer division by zero throws
            // ArithmeticException.
            val target = 30 / monthChallenges.targetTitles
            _challengeDetailState.update { detail ->
                detail.copy(
                    targetTitle = monthChallenges.targetTitles,
                    targetContent = target,
                    target = null,
                    showTitles = false,
                    creationDate = AppUtils.formatIsoDate(monthChallenges.creationDate),
                    typeCard = type,
                    items = monthChallenges.titlesCompleted.map { it.toRecordAdapterModel() },
                    contents = null,
                    isCompleted = monthChallenges.progress >= monthChallenges.targetTitles
                )
            }
        }
    }

    /**
     * Toggles the daily card, where the target is measured in minutes and the past days feed the
     * history view.
     */
    fun onClickDetailDay(dailyChallenges: DailyChallengeUI){
        val type  = CardType.DAILY

        if(_challengeDetailState.value.typeCard == type){
            _challengeDetailState.update { detail ->
                detail.copy(typeCard = CardType.NONE)
            }
        }else{
            // targetTitle and targetContent both carry targetMinutes here; completion compares
            // minutes, e.g. progress 20 with target 30 is not completed.
            _challengeDetailState.update { detail ->
                detail.copy(
                    target = dailyChallenges.targetMinutes.toFloat(),
                    progress = dailyChallenges.progress.toString(),
                    pastDay = dailyChallenges.pastDays,
                    showTitles = false,
                    creationDate = AppUtils.formatIsoDate(dailyChallenges.creationDate)!!,
                    typeCard = type,
                    items = null,
                    contents = null,
                    targetTitle = dailyChallenges.targetMinutes,
                    targetContent = dailyChallenges.targetMinutes,
                    isCompleted = dailyChallenges.progress >= dailyChallenges.targetMinutes
                )
            }
        }
    }
}
