/*
 * Builds ChallengeRepositoryImpl on top of the scope's ChallengesRepository binding. If that
 * binding is missing, Koin reports a resolution error when this is invoked, not at compile time.
 */
package app.di

import usecase.feed.ChallengeRepositoryImpl
import app.repository2.ChallengesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChallengeRepositoryImplDefinition : Function2<Scope, ParametersHolder, ChallengeRepositoryImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ChallengeRepositoryImpl(
        scope.get<ChallengesRepository>()
    )
}
