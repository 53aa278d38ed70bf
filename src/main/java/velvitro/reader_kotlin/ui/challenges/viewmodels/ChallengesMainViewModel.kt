package velvitro.reader_kotlin.ui.challenges.viewmodels

import androidx.lifecycle.viewModelScope
import util.AppUtils
import challenges.mapping.toAdminChallengesUI
import challenges.mapping.toDailyChallengeUI
import challenges.mapping.toMonthlyChallengeUI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.challenges.models.AdminChallengesUI
import velvitro.reader_kotlin.ui.challenges.models.DailyChallengeUI
import velvitro.reader_kotlin.ui.challenges.models.MonthlyChallengeUI
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import usecase.feed.ChallengeLoader
import usecase.feed.ChallengeProgress
import usecase.feed.ChallengeRepositoryImpl

class ChallengesMainViewModel(
  private val getAdminChallengesUseCase: ChallengeRepositoryImpl,
  private val getPersonalChallengesUseCase: ChallengeProgress,
  private val getAdminHistoryChallenges: ChallengeLoader,
  uiDispatcher: CoroutineDispatcher
) : ScopedViewModel(uiDispatcher) {

  private val _challengeState =
    MutableStateFlow(ChallengeStage())
  val challengeState: StateFlow<ChallengeStage> = _challengeState.asStateFlow()

  init {
    initScope()
    initData()
  }

  override fun onCleared() {
    destroyScope()
    super.onCleared()
  }

  private fun initData() {

    // Collection runs in viewModelScope, so it stops when the ViewModel is cleared. combine emits
    // only after all three flows have emitted at least once, then again whenever any of them
    // emits.
    viewModelScope.launch {
      combine(
        getAdminChallengesUseCase(),
        getPersonalChallengesUseCase(),
        // the first parameter keeps its default value
        getAdminHistoryChallenges(pageSize = AppUtils.getPaddingSmall())
      ) { adminChallenges, personalChallenges, historyChallenges ->
        Triple(
          adminChallenges,
          personalChallenges,
          historyChallenges
        )
      }
        .onStart {
          // This runs before the upstream flows are collected. loading already defaults to true,
          // so this only matters if the state changed earlier.
          _challengeState.update { currentState ->
            currentState.copy(
              loading = true
            )
          }
        }
        .catch {
          // An exception from any of the three flows ends the whole combined flow. Challenges
          // already shown stay in the state, and only the flags change. Exceptions thrown inside
          // collect are not caught here.
          _challengeState.update { currentState ->
            currentState.copy(
              loading = false,
              error = true
            )
          }
        }
        .collect { (adminChallenges, personalChallenges, historyChallenges) ->
          _challengeState.update { currentState ->
            currentState.copy(
              loading = false,
              adminGlobalChallenges = adminChallenges.globalChallenge?.toAdminChallengesUI(),
              adminAssignedChallenges = adminChallenges.assignedChallenge?.toAdminChallengesUI(),
              monthlyChallenges = personalChallenges.monthly?.toMonthlyChallengeUI(),
              dailyChallenges = personalChallenges.daily?.toDailyChallengeUI(),
              historyChallenges = historyChallenges.items.map { challenge -> challenge.toAdminChallengesUI() },
              emptyChallenge = adminChallenges.globalChallenge == null &&
                adminChallenges.assignedChallenge == null &&
                personalChallenges.monthly == null &&
                personalChallenges.daily == null,
              error = false
            )
          }
        }
    }
  }

  /**
   * The defaults describe the state before the first emission. A null historyChallenges means not
   * loaded yet, unlike an empty list. emptyChallenge ignores history, so it can be true while
   * history items exist.
   */
  data class ChallengeStage(
    val loading: Boolean = true,
    val adminGlobalChallenges: AdminChallengesUI? = null,
    val adminAssignedChallenges: AdminChallengesUI? = null,
    val dailyChallenges: DailyChallengeUI? = null,
    val monthlyChallenges: MonthlyChallengeUI? = null,
    val historyChallenges: List<AdminChallengesUI>? = null,
    val emptyChallenge: Boolean = false,
    val error: Boolean = false
  ) : ChallengeState() {
    override val isLoading: Boolean get() = loading
    override val sections: List<AdminChallengesUI> get() = historyChallenges.orEmpty()
    override val challengeIds: MonthlyChallengeUI? get() = monthlyChallenges
    override val filter: DailyChallengeUI? get() = dailyChallenges
    override val status: AdminChallengesUI? get() = adminGlobalChallenges
    override val ownerName: AdminChallengesUI? get() = adminAssignedChallenges
    override fun isActiveVisible(): Boolean = emptyChallenge
    override fun historyChallenges(): List<AdminChallengesUI>? = historyChallenges
  }

  /**
   * What the challenges screens read from [challengeState] (every [ChallengeStage] is one): the
   * phone screen reads the properties, the tablet screen the functions. The four challenges go,
   * in the order given here, to the active-challenges page, and the history to the history page.
   */
  abstract class ChallengeState {
    /** True until the challenges have loaded, and while they load again. */
    abstract val isLoading: Boolean

    /** The challenge history; empty until it has loaded or when there is none. */
    abstract val sections: List<AdminChallengesUI>

    /** The user's own monthly challenge, if any. */
    abstract val challengeIds: MonthlyChallengeUI?

    /** The user's own daily challenge, if any. */
    abstract val filter: DailyChallengeUI?

    /** The admin challenge set for everyone, if any. */
    abstract val status: AdminChallengesUI?

    /** The admin challenge assigned to the user, if any. */
    abstract val ownerName: AdminChallengesUI?

    /** The same as [isLoading]. */
    @JvmName("isLoadingNow")
    fun isLoading(): Boolean = isLoading

    /**
     * True when there is no active challenge at all, so the active page shows its empty view in
     * place of the cards.
     */
    abstract fun isActiveVisible(): Boolean

    /** The challenge history, or null until it has loaded. */
    abstract fun historyChallenges(): List<AdminChallengesUI>?
  }
}
