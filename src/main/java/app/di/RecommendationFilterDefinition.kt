package app.di

import valbelia.RecommendationFilter
import app.repository2.ValbeLiaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * RecommendationFilter uses ValbeLiaRepository; every invocation resolves it again from
 * the scope passed in.
 */
internal object RecommendationFilterDefinition : Function2<Scope, ParametersHolder, RecommendationFilter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecommendationFilter(
        scope.get<ValbeLiaRepository>()
    )
}
