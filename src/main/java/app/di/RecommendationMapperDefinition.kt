package app.di

import valbelia.SetResourcesOpened as RecommendationMapper
import app.repository2.ValbeLiaRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * RecommendationMapper takes ValbeLiaRepository, shared with the source and filter
 * definitions in this package.
 */
internal object RecommendationMapperDefinition : Function2<Scope, ParametersHolder, RecommendationMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = RecommendationMapper(
        scope.get<ValbeLiaRepository>()
    )
}
