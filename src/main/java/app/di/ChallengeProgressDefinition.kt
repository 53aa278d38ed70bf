/*
 * Builds ChallengeProgress around the ChallengesRepository resolved from the given Koin scope,
 * ignoring the parameters holder.
 */
package app.di

import usecase.feed.ChallengeProgress
import app.repository2.ChallengesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChallengeProgressDefinition : Function2<Scope, ParametersHolder, ChallengeProgress> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ChallengeProgress(
        scope.get<ChallengesRepository>()
    )
}
