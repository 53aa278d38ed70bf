/*
 * Loads a user's gamification summary and exposes it to the UI as LiveData numbers, four ranking
 * tables and a StateFlow of load state. loadResumeRanking collects GetUserItems.load(): the flow's
 * start sets Loading, an upstream exception sets Error, and each emitted summary fills the month
 * and general figures and the rankings before setting Success. The ranking getters read plain,
 * non-observable fields, so the UI should read them after viewState reports Success.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import gamification.mapping.toRankingUi
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.gamification.model.RankingUI
import app.usecase3.GetUserItems

class ResumeRankingViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getResumeRanking: GetUserItems
) : ScopedViewModel(uiDispatcher) {

    /**
     * Idle only until the first load starts; every later call goes through Loading again, and
     * Error or Success reflects the latest outcome.
     */
    sealed class ViewState {
        object Idle : ViewState()
        object Error : ViewState()
        object Loading : ViewState()
        object Success : ViewState()
    }

    private val _monthPositionMe: MutableLiveData<Int> = MutableLiveData()
    val monthPositionMe: LiveData<Int> get() = _monthPositionMe
    private val _generalPositionMe: MutableLiveData<Int> = MutableLiveData()
    val generalPositionMe: LiveData<Int> get() = _generalPositionMe
    private val _monthScore: MutableLiveData<Int> = MutableLiveData()
    val monthScore: LiveData<Int> get() = _monthScore
    private val _generalScore: MutableLiveData<Int> = MutableLiveData()
    val generalScore: LiveData<Int> get() = _generalScore
    private val _monthTotalUsers: MutableLiveData<Int> = MutableLiveData()
    val monthTotalUsers: LiveData<Int> get() = _monthTotalUsers
    private val _generalTotalUsers: MutableLiveData<Int> = MutableLiveData()
    val generalTotalUsers: LiveData<Int> get() = _generalTotalUsers


    private var rankingCenterGlobal: RankingUI? = null
    /**
     * Falls back to a new empty RankingUI while the field is null, which is before any summary
     * arrives or when the last summary lacked the matching key; the other three getters work the
     * same way.
     */
    val globalRankingCenter get() = rankingCenterGlobal ?: RankingUI(listOf())
    private var rankingPlatformGlobal: RankingUI? = null
    val globalRankingPlatform get() = rankingPlatformGlobal ?: RankingUI(listOf())
    private var rankingCenterMonth: RankingUI? = null
    val monthRankingCenter get() = rankingCenterMonth ?: RankingUI(listOf())
    private var rankingPlatformMonth: RankingUI? = null
    val monthRankingPlatform get() = rankingPlatformMonth ?: RankingUI(listOf())

    private val _viewState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Idle)
    val viewState: StateFlow<ViewState> get() = _viewState

    /**
     * Returns the Job so a caller can wait for or cancel this load; each call starts its own
     * collection, and every emission overwrites all the fields.
     */
    fun loadResumeRanking(): Job = launch(uiDispatcher) {
        getResumeRanking.load().onStart {
            _viewState.value = ViewState.Loading
        }.catch {
            _viewState.value = ViewState.Error
        }.collect { userGamificationResume ->

            _monthPositionMe.value = userGamificationResume.month.position
            _generalPositionMe.value = userGamificationResume.general.position
            _monthScore.value = userGamificationResume.month.score
            _generalScore.value = userGamificationResume.general.score
            _monthTotalUsers.value = userGamificationResume.month.totalUsers
            _generalTotalUsers.value = userGamificationResume.general.totalUsers

            // A missing key yields null, which clears the field so the getter returns an empty
            // ranking rather than data from an earlier load.
            rankingCenterMonth = userGamificationResume.rankings["centerMonth"]?.toRankingUi()
            rankingCenterGlobal = userGamificationResume.rankings["centerAllTime"]?.toRankingUi()
            rankingPlatformMonth = userGamificationResume.rankings["platformMonth"]?.toRankingUi()
            rankingPlatformGlobal = userGamificationResume.rankings["platformAllTime"]?.toRankingUi()

            // Set last so an observer reacting to Success already sees every value and ranking
            // from this summary.
            _viewState.value = ViewState.Success
        }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
