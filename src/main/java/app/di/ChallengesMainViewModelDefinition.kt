package app.di

import dispatchers.UiDispatcher
import org.koin.core.definition.Definition
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import usecase.feed.ChallengeLoader
import usecase.feed.ChallengeProgress
import usecase.feed.ChallengeRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This takes the concrete ChallengeRepositoryImpl, so that class itself must be registered with
 * Koin, not just an interface.
 */
internal val ChallengesMainViewModelDefinition: Definition<ChallengesMainViewModel> = {
    ChallengesMainViewModel(get<ChallengeRepositoryImpl>(), get<ChallengeProgress>(), get<ChallengeLoader>(), get<UiDispatcher>())
}

/**
 * Requests the concrete ChallengeRepositoryImpl type, so only a definition bound to that exact
 * class satisfies it; parameters are unused.
 */
val challengesMainViewModelDefinition =
    { scope: Scope, _: ParametersHolder ->
    ChallengesMainViewModel(
      scope.get<ChallengeRepositoryImpl>(),
      scope.get<ChallengeProgress>(),
      scope.get<ChallengeLoader>(),
      scope.get<UiDispatcher>(),
    )
  }
