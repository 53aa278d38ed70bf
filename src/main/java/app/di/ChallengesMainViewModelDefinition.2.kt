/*
 * Builds a ChallengesMainViewModel from four dependencies, each resolved by type from the Koin
 * scope; the runtime parameters are ignored.
 */
package app.di

import usecase.feed.ChallengeLoader
import usecase.feed.ChallengeProgress
import usecase.feed.ChallengeRepositoryImpl
import dispatchers.UiDispatcher
import velvitro.reader_kotlin.ui.challenges.viewmodels.ChallengesMainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Arguments are positional, so their order must match the ChallengesMainViewModel constructor.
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
