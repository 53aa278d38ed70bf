package app.di

import usecase.feed.ChallengeLoader
import app.repository2.ChallengesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// scoped definition
internal val ScopedResultProvider:
        Function2<Scope, ParametersHolder, ChallengeLoader> = { scopeArg, _ ->
    ChallengeLoader(
        repository = scopeArg.get(ChallengesRepository::class, null, null))
}
