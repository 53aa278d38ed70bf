package app.di

import usecase.feed.ChallengeLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository2.ChallengesRepository

/**
 * Koin factory lambda; resolves ChallengesRepository from the scope, parameters are ignored.
 */
val challengeLoaderDefinition =
    { scope: Scope, parameters: ParametersHolder ->
    ChallengeLoader(scope.get<ChallengesRepository>())
  }
