/*
 * Drives a career plan screen through three StateFlows: plan-wide data, the detail of one selected
 * skill, and a navigation event that is replaced once handled. Loading starts in init by combining
 * the plan history with the current plan. Entering the screen reloads and then restores the last
 * selected skill. Choosing a skill cancels any running detail load before starting a new one.
 * Skill indexes are positions in currentCareerPlan.skills, so a detail can only be loaded once the
 * plan is loaded. The scroll offset is kept in memory and written to the saved-state key "scroll"
 * only when navigating away.
 */
package velvitro.reader_kotlin.ui.careerplan

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.career.CareerPlan
import app.career.CareerPlanLevel
import app.career.CareerPlanSkillDetail
import app.career.CompletedCareerPlan
import app.usecase2.GetSkillDetailUseCase
import app.usecase2.GetSkillNameUseCase
import app.usecase2.GetSkillProgressUseCase
import app.usecase2.GetSkillSummaryUseCase
import app.usecase2.GetSkillsUseCase
import app.config.AccountType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.library.model.LibraryRecord
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import app.usecase.GetConfigUseCase
import app.preferences.SlowedFlow

/**
 * getLastSelectedSkillUseCase emits a stored skill id, and setLastSelectedSkillUseCase is called
 * with a skill id, its flow collected to record the selection.
 */
class CareerPlanViewModel(
    private val state: SavedStateHandle,
    private val getCurrentCareerPlanUseCase: GetSkillSummaryUseCase,
    private val getCareerPlanHistory: GetSkillsUseCase,
    private val getSkillDetailUseCase: GetSkillDetailUseCase,
    private val getLastSelectedSkillUseCase: GetSkillNameUseCase,
    private val setLastSelectedSkillUseCase:GetSkillProgressUseCase,
    private val getConfiguration: GetConfigUseCase,
    uiDispatcher: CoroutineDispatcher
) : ScopedViewModel(uiDispatcher) {

    /**
     * selectedSkillIndex is a position in currentCareerPlan.skills; error stays true until
     * onErrorShown clears it.
     */
    data class CareerPlanState(
        val completedCareerPlans: List<CompletedCareerPlan> = listOf(),
        val currentCareerPlan: CareerPlan? = null,
        val loading: Boolean = false,
        val errorMessage: String? = null,
        val error: Boolean = false,
        val selectedSkillIndex: Int = 0,
        val customerType: AccountType = AccountType.DEFAULT,
        val showPositions: Boolean = false
    )

    /**
     * percentage is the skill's progress, compared against 100 to decide completion, and index is
     * the skill's position in the plan's skills.
     */
    data class SkillState(
        val skillDetail: CareerPlanSkillDetail? = null,
        val levelInProgress: String = "",
        val percentage: Int = 0,
        val divisions: Int = 0,
        val loading: Boolean = false,
        val errorMessage: String? = null,
        val error: Boolean = false,
        val index: Int = 0,
        val scrollToDetail: Boolean = false,
        val showDetail: Boolean = true,
        val isCompleted: Boolean = false
    )

    /**
     * DoneEvent is the resting value that onNavigationDone restores, so a StateFlow collector that
     * subscribes later does not receive an event that was already handled.
     */
    sealed class CareerPlanNavigationEvent {
        object DoneEvent : CareerPlanNavigationEvent()
        /**
         * levelIndex is a position in the filtered levels of the loaded skill detail, not in the
         * full level list.
         */
        data class LevelEvent(val skillIndex: Int, val levelIndex: Int) :
            CareerPlanNavigationEvent()
        data class RecordEvent(val record: LibraryRecord) : CareerPlanNavigationEvent()
        /**
         * recordIds is a comma-separated list with a trailing comma, built by
         * onOpenOptionalResources.
         */
        data class OptionalRecordsEvent(val recordIds: String) : CareerPlanNavigationEvent()
    }

    data class NavigationState(
        val navigation: CareerPlanNavigationEvent = CareerPlanNavigationEvent.DoneEvent
    )

    private val _careerPlanState = MutableStateFlow(CareerPlanState())
    private val _skillState = MutableStateFlow(SkillState())
    private val _navigationState = MutableStateFlow(NavigationState())

    val careerPlanState = _careerPlanState.asStateFlow()
    val skillState = _skillState.asStateFlow()
    val scrollState = state.getStateFlow("scroll", 0)
    val navigationState = _navigationState.asStateFlow()

    /**
     * Latest offset reported by onScrollChanged; it stays in memory until a navigation method
     * copies it into the saved state that scrollState reads.
     */
    private var currentPosition = 0

    init {
        resetScroll()
        getData(true)
    }

    /**
     * Each call launches a new collection in viewModelScope, and onLoaded runs after every emitted
     * value, not only the first.
     */
    private fun getData(forceRefresh: Boolean = false, onLoaded: (() -> Unit)? = null) {
        viewModelScope.launch {
            // process yields pairs whose first element is a Boolean and whose second is the pair
            // of history and current plan.
            SlowedFlow().process(getCareerPlanHistory().combine(getCurrentCareerPlanUseCase()) { history, currentPlan -> Pair (history,currentPlan) })
                .catch { e ->
                    _careerPlanState.update { current ->
                        current.copy(
                            loading = false,
                            errorMessage = e.message,
                            error = true
                        )
                    }
                }
                .onStart {
                    // With forceRefresh false, this clears any loading flag left by an earlier
                    // load instead of setting it.
                    _careerPlanState.update { current ->
                        current.copy(
                            loading = forceRefresh
                        )
                    }
                }
                .collect {
                    // The configuration is read again for each emission, so customerType and
                    // showPositions follow its latest value.
                    val config = getConfiguration.getConfig()

                    // When the config or its account type is missing, a null name is passed on to
                    // fromString.
                    val customerType = AccountType.fromString(config?.customerTypeData?.dbValue)

                    _careerPlanState.update { current ->
                        current.copy(
                            completedCareerPlans = it.second.first,
                            currentCareerPlan = it.second.second,
                            loading = when {
                                // Loading stays on only for a forced refresh whose Boolean is
                                // still false: forceRefresh true with first false keeps loading
                                // true, while the same emission in a non-forced load clears it.
                                it.first || !forceRefresh -> false
                                else -> true
                            },
                            errorMessage = null,
                            error = false,
                            customerType = customerType,
                            showPositions = config?.showCareerPlanPositions ?: false
                        )
                    }
                    onLoaded?.invoke()
                }
        }
    }

    /**
     * If no plan is loaded or no skill has the stored id, state is left unchanged.
     */
    private fun getLastSelectedSkill() {
        viewModelScope.launch {
            getLastSelectedSkillUseCase().collect {
                val skill = careerPlanState.value.currentCareerPlan?.skills?.find { skill ->
                    skill.skillId == it
                }
                skill?.let {
                    careerPlanState.value.currentCareerPlan?.skills?.indexOf(skill)?.let { index ->
                        _careerPlanState.update { current ->
                            current.copy(
                                selectedSkillIndex = index
                            )
                        }
                    }
                    // Only the percentage is copied here; the skill detail itself is not loaded by
                    // this method.
                    _skillState.update { current ->
                        current.copy(
                            percentage = skill.progress
                        )
                    }
                }
            }
        }
    }

    /**
     * index must be a valid position in currentCareerPlan.skills, or the list access throws. With
     * no plan loaded nothing is fetched, yet selectedSkillIndex is still updated at the end.
     */
    private fun getSkillDetail(index: Int, scrollToDetail: Boolean) {
        val career = _careerPlanState.value.currentCareerPlan
        career?.let {
            // Cancels the previous detail load so an older skill's result cannot overwrite the
            // newly selected one.
            job.cancel("")
            job = viewModelScope.launch {
                // On failure the whole SkillState is replaced, so the previous detail, index and
                // percentage fall back to defaults alongside the error.
                SlowedFlow().process(
                    getSkillDetailUseCase(career.skills[index].skillId)
                )
                    .onStart {
                        // A finished skill (progress 100 or more) starts with loading and
                        // showDetail false and isCompleted true; an unfinished one starts as a
                        // loading, shown detail.
                        _skillState.update { current ->
                            current.copy(
                                loading = career.skills[index].progress < 100,
                                index = index,
                                showDetail = career.skills[index].progress < 100,
                                isCompleted = career.skills[index].progress >= 100
                            )
                        }
                    }
                    .catch { e ->
                        _skillState.value = SkillState(
                            errorMessage = e.message,
                            error = true
                        )
                    }
                    .collect {
                        // The returned flow is collected to completion before the detail below is
                        // applied.
                        setLastSelectedSkillUseCase(career.skills[index].skillId).collect {}

                        // Sorts each level's obligatory resources by order in place, even for
                        // levels then dropped, and keeps only levels not fully completed; a level
                        // with 3 of 3 resources done is removed.
                        val levels = it.second.levels.filter { level ->
                                level.resourcesObligatory = level.resourcesObligatory.sortedBy { resource ->
                                    resource.order
                                }
                                return@filter level.resourcesCompleted != level.resourcesTotal
                            }
                        val newDetail = it.second.copy(levels = levels)
                        val skill = career.skills[index]
                        // divisions counts unfiltered levels: 5 levels with 2 finished show 3
                        // levels but divisions 4. scrollToDetail is inverted, so a false argument
                        // becomes true. showDetail stays true for a finished skill that has
                        // optional resources.
                        _skillState.update { current ->
                            current.copy(
                                skillDetail = newDetail,
                                levelInProgress = skill.levelInProgress.levelId,
                                percentage = skill.progress,
                                divisions = it.second.levels.size - 1,
                                loading = !it.first,
                                index = index,
                                scrollToDetail = !scrollToDetail,
                                showDetail = it.second.resourcesOptional.isNotEmpty() || career.skills[index].progress < 100,
                                isCompleted = career.skills[index].progress >= 100
                            )
                        }
                    }
            }
        }
        _careerPlanState.update { current ->
            current.copy(
                selectedSkillIndex = index
            )
        }
    }

    fun onEnterCurrentCareerPlanScreen() {
        // Reloads without forcing the loading flag, then restores the last selected skill after
        // each emitted plan.
        getData(false, ::getLastSelectedSkill)
    }

    fun onEnterLessonList(index: Int) {
        getSkillDetail(index, false)
    }

    fun onErrorShown() {
        _skillState.update { current -> current.copy(error = false) }
        _careerPlanState.update { current -> current.copy(error = false) }
    }

    /**
     * indexOf gives -1 when the level is not among the filtered levels; 0 is used only when no
     * detail is loaded.
     */
    fun onLevelSelected(level: CareerPlanLevel) {
        state["scroll"] = currentPosition
        _navigationState.value = NavigationState(
            navigation = CareerPlanNavigationEvent.LevelEvent(
                _skillState.value.index,
                _skillState.value.skillDetail?.levels?.indexOf(level) ?: 0
            )
        )
    }

    fun onNavigationDone() {
        _navigationState.value = NavigationState(CareerPlanNavigationEvent.DoneEvent)
    }

    fun onOpenOptionalResources() {
        state["scroll"] = currentPosition
        // For resource ids 4 and 9 this builds "4,9,". With no detail or no optional resources no
        // event is sent, though the scroll offset is still saved.
        var ids = ""
        _skillState.value.skillDetail?.resourcesOptional?.forEach {
            ids = ids.plus("${it.id},")
        }
        if (ids.isNotEmpty()) {
            _navigationState.value = NavigationState(
                navigation = CareerPlanNavigationEvent.OptionalRecordsEvent(ids)
            )
        }
    }

    fun onRecordSelected(record: LibraryRecord) {
        state["scroll"] = currentPosition
        _navigationState.value = NavigationState(
            navigation = CareerPlanNavigationEvent.RecordEvent(record)
        )
    }

    fun onScrollChanged(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    /**
     * When a scroll to detail is requested and a detail is already loaded, only the scroll flag is
     * cleared and nothing reloads, even if index names another skill.
     */
    fun onSkillSelected(index: Int, scrollToDetail: Boolean = false) {
        if (scrollToDetail) {
            if (_skillState.value.skillDetail != null) {
                _skillState.update { current -> current.copy(scrollToDetail = false) }
            } else {
                getSkillDetail(index, scrollToDetail)
            }
        } else {
            getSkillDetail(index, false)
        }
    }

    fun onStopCurrentPlanView() {
        resetScroll()
    }

    /**
     * Also called from init, so each new instance starts at offset 0 whatever value the saved
     * state held.
     */
    fun resetScroll() {
        state["scroll"] = 0
    }
}
