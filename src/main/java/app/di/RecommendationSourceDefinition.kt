package app.di

import valbelia.RecommendationSource
import app.repository2.ValbeLiaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds RecommendationSource from the ValbeLiaRepository binding; resolution fails if
 * that repository is not registered.
 */
internal object RecommendationSourceDefinition : Function2<Scope, ParametersHolder, RecommendationSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecommendationSource(
        scope.get<ValbeLiaRepository>()
    )
}
