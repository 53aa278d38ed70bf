package app.di

import app.repository2.ValbeLiaRepository
import valbelia.SetCanRate as RecommendationRepository
import org.koin.core.definition.Definition

/**
 * RecommendationRepository wraps ValbeLiaRepository; a missing binding fails when this
 * resolves.
 */
internal val FactoryNavigationDefinition: Definition<RecommendationRepository> = {
    RecommendationRepository(get<ValbeLiaRepository>())
}
